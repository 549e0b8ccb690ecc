package markdown;

import android.content.Context;

import java.io.File;
import java.util.List;

import dom.HtmlDocument;
import files.TempFiles;
import json.JsonBuilder;
import org.eu.thedoc.valbenex.databases.models.FileTimestampModel;
import org.eu.thedoc.valbenex.databases.models.FolderDao;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftExportPresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.NotifyFileExportTask;
import render.HtmlRenderer;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import utils.DocumentFiles;

/**
 * flag 0 renders inline math from (PreviewController, HtmlRenderer, HtmlDocument). Any other flag
 * exports drafts from (DraftExportPresenter, FolderDao, Context).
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
				if(l.isEmpty()) s.showMessage("No Drafts Found!");
				else try {
					JsonBuilder b = new JsonBuilder(); b.setPrettyPrinting();
					String e = b.create().toJson(l);
					File f = TempFiles.createFile(c,
						"draft_notes_" + DateFormats.timestampForFilename(),
						ArchiveFormat.JSON.extension
					);
					DocumentFiles.writeFile(f, e);
					s.executor.execute(new NotifyFileExportTask(s,f));
				} catch (Exception exception) {
					// A failure to serialise, create or write the file is shown as a message. The
					// notify task is queued only after the write succeeds.
					s.showMessage(exception.toString());
				} return;
			case 0:
				PreviewController r = (PreviewController) K;
				HtmlRenderer output = (HtmlRenderer) V;
				HtmlDocument node = (HtmlDocument) T;
				boolean dollarMath = r.options.dollarMath.get();
				// With dollarMath on, both delimiters are empty. Otherwise math is wrapped as
				// $`...`$.
				output.renderDelimited(node, dollarMath ? "" : "$`", dollarMath ? "" : "`$");
		}
	}
}
