/*
 * Adds PDF output to the HTML exporter. It owns a PdfConverter built on the same activity and
 * serves as that converter's callback, so a converted file ends up with the ExportCallback
 * listeners.
 */
package app.notes;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import app.crypto.NotifyTask;
import pdf.PdfConverter;

public final class PdfShareExporter
    extends NoteHtmlExporter<PdfShareExporter.ExportCallback>
    implements PdfConverter.Callback {

	public interface ExportCallback extends ListenerNotifier.Listener {
		/**
		 * Receives the finished PDF file.
		 */
		void onFileReady(File file);
	}

	public final PdfConverter pdfConverter;

	public PdfShareExporter(FragmentActivity activity) {
		super(activity);
		this.pdfConverter = new PdfConverter(activity);
	}

	@Override
	public void onPdfCreated(File file) {
		// The finished file goes to the export listeners on the main thread.
		mainExecutor.execute(new NotifyTask(this, file, 1));
	}
}
