package markdown;

import android.content.Context;

import java.io.File;
import java.util.List;

import files.AppFiles;
import com.google.gson.GsonBuilder;
import org.eu.thedoc.valbenex.databases.models.FileTimestampModel;
import org.eu.thedoc.valbenex.databases.models.FolderDao;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftExportPresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.NotifyFileExportTask;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

/**
 * Exports drafts from (DraftExportPresenter, FolderDao, Context).
 */
public final class RenderOrExportTask implements Runnable {
	public final Object
		K, V, T;
	public final int
		flag;

    public RenderOrExportTask(Object k, Object v, Object t, int  a2) {
		flag = a2; T = t;
		K = k; V = v;
	}

	@Override
	public final void run() {
		switch (flag) {
			default:
				DraftExportPresenter s = (DraftExportPresenter) K;
				FolderDao d = (FolderDao) V;
				Context c = (Context) T;
				List<FileTimestampModel> l = d.getAll();
				// With no drafts, only a message is shown and no file is created.
				if(l.isEmpty()) s.notifyListeners("No Drafts Found!");
				else try {
					GsonBuilder b = new GsonBuilder(); b.setPrettyPrinting();
					String e = b.create().toJson(l);
					File f = AppFiles.createCacheFile(c,
						"draft_notes_" + DateFormats.timestampForFilename(),
						ArchiveFormat.JSON.extension
					);
					DocumentFiles.writeFile(f, e);
					// Listeners are told on the main thread, as notifyListeners does.
					s.defaultListener.execute(new NotifyFileExportTask(s,f));
				} catch (Exception exception) {
					// A failure to serialise, create or write the file is shown as a message. The
					// notify task is queued only after the write succeeds.
					s.notifyListeners(exception.toString());
				} return;
		}
	}
}
