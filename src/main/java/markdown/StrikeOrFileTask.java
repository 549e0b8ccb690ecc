package markdown;

import android.content.Context;

import androidx.lifecycle.l0_2;

import java.io.File;

import dom.HtmlDocument;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import render.HtmlRenderer;
import render.HtmlWriter;
import render.RenderOptions;
import utils.DocumentFiles;

/**
 * flag 0 renders strikethrough from (PreviewController, HtmlWriter, HtmlRenderer, HtmlDocument).
 * Any other flag copies URI text into a new file named V inside s.dir.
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
						s.executor.execute(
							new l0_2(s,1)
						);
					} else s.notifyListeners(
						"File with same name exists"
					);
				} catch (Exception e) { s.notifyListeners(
						e.toString()
					);
				} return;
			}
			case 0: {
				PreviewController a = (PreviewController)K;
				HtmlWriter c = (HtmlWriter)V;
				HtmlRenderer d = (HtmlRenderer)T;
				HtmlDocument f = (HtmlDocument)U;
				RenderOptions o = a.options;
				// Same autolink rule as bold and italic, with "~~" as the marker unless the strike
				// option is on.
				if (!o.collapseEmpty && c.isAutolink()){
					d.renderMarker(f, "", false);
				} else d.renderMarker(f,
						o.strike.get() ? "" : "~~",
						f.getCloseMarker() != null);
			}
		}
	}
}
