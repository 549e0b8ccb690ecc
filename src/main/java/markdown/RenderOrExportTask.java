/*
 * Writes every stored draft as pretty-printed JSON into a new cache file and reports the outcome
 * to the presenter's listeners.
 */
package markdown;

import android.content.Context;

import java.io.File;
import java.util.List;

import files.AppFiles;
import com.google.gson.GsonBuilder;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftExportPresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.NotifyFileExportTask;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

/**
 * Exports drafts from (DraftExportPresenter, NoteDraftDao, Context).
 */
public final class RenderOrExportTask implements Runnable {
	/**
	 * K, V and T hold the presenter, the draft DAO and the context, in constructor order, and they
	 * are cast only when the task runs.
	 */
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
		// The switch has only a default branch, so every flag value runs the export.
		switch (flag) {
			default:
				DraftExportPresenter presenter = (DraftExportPresenter) K;
				NoteDraftDao draftDao = (NoteDraftDao) V;
				Context context = (Context) T;
				List<NoteDraftModel> drafts = draftDao.getAll();
				// With no drafts, no file is written and listeners get a message instead.
				if(drafts.isEmpty()) presenter.notifyListeners("No Drafts Found!");
				else try {
					GsonBuilder builder = new GsonBuilder(); builder.setPrettyPrinting();
					String json = builder.create().toJson(drafts);
					// The name includes a timestamp, so exports made at different times get
					// different file names.
					File file = AppFiles.createCacheFile(context,
						"draft_notes_" + DateFormats.timestampForFilename(),
						ArchiveFormat.JSON.extension
					);
					DocumentFiles.writeFile(file, json);
					// Listeners are told on the main thread, as notifyListeners does.
					presenter.mainExecutor.execute(new NotifyFileExportTask(presenter,file));
				} catch (Exception exception) {
					// Any failure in serializing, creating or writing the file is reported as the
					// exception's text.
					presenter.notifyListeners(exception.toString());
				} return;
		}
	}
}
