package markdown;

import android.content.Context;


import java.io.File;

import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import app.markdown.editor.DocumentFiles;

/**
 * Copies URI text into a new file named V inside s.dir.
 */
public final class StrikeOrFileTask implements Runnable {
	public final Object
		K, V, T, U;
	public final int
		flag;

    public StrikeOrFileTask(Object k, Object v, Object t, Object u, int  a) {
		flag = a; K = k;
		V = v; T = t;
		U = u;
	}

	@Override
	public final void run() {
		switch (flag) {
			default: {
				WriteFileTask s = (WriteFileTask) K;
				String u = (String) V;
				Context c = (Context) T;
				String t = (String) U;
				File f = new File(s.dir, u);
				// The text is read before the name check, so a read error is reported even when
				// the name is already taken. An existing file is never overwritten; listeners get
				// a message instead.
				try { String d = DocumentFiles.readUriText(c, t);
					if (!f.exists()) {
						DocumentFiles.writeFile(f, d);
						s.executor.execute(() -> {
							for (WriteFileTask.WriteFileListener l : java.util.Collections.unmodifiableSet(s.listeners))
								l.onWritten();
						});
					} else s.notifyListeners(
						"File with same name exists"
					);
				} catch (Exception e) { s.notifyListeners(
						e.toString()
					);
				} return;
			}
		}
	}
}
