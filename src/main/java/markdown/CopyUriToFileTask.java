/*
 * Reads the text behind a URI string and writes it to a new file, then calls each listener of the
 * task on its executor; if the name is taken or reading or writing throws, the listeners get a
 * message instead.
 */
package markdown;

import android.content.Context;


import java.io.File;

import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import app.markdown.editor.DocumentFiles;

/**
 * Copies URI text into a new file named V inside the WriteFileTask's dir.
 */
public final class CopyUriToFileTask implements Runnable {
	/**
	 * run casts K to the WriteFileTask, V to the file name, T to the Context and U to the URI
	 * string.
	 */
	public final Object
		K, V, T, U;
	public final int
		flag;

    public CopyUriToFileTask(Object k, Object v, Object t, Object u, int  a) {
		flag = a; K = k;
		V = v; T = t;
		U = u;
	}

	@Override
	public final void run() {
		switch (flag) {
			default: {
				WriteFileTask task = (WriteFileTask) K;
				String fileName = (String) V;
				Context context = (Context) T;
				String uri = (String) U;
				File file = new File(task.dir, fileName);
				try { String text = DocumentFiles.readUriText(context, uri);
					// An existing file is never overwritten, and its listeners get the message
					// below.
					if (!file.exists()) {
						DocumentFiles.writeFile(file, text);
						task.executor.execute(() -> {
							for (WriteFileTask.WriteFileListener listener : java.util.Collections.unmodifiableSet(task.listeners))
								listener.onWritten();
						});
					} else task.notifyListeners(
						"File with same name exists"
					);
				} catch (Exception e) { task.notifyListeners(
						e.toString()
					);
				} return;
			}
		}
	}
}
