package org.eu.thedoc.fonts.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.ui.base.BaseDialogFragment;
import fontpicker.FontDeleteConfirmListener;
import app.markdown.editor.DocumentFiles;

import java.io.File;

import org.eu.thedoc.valbenex.R;

public class FontDialogFragment
        extends BaseDialogFragment<FontDialogFragment.DownloadListener> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values come from the bundle set in onFontDownloaded. If the path is missing, new
        // File throws before the dialog is built.
        String fontName = q6().getString("args-name");
        File fontFile = new File(q6().getString("args-font-uri"));
        p6.b_2 dialog = new p6.b_2(r6());
        AlertController.AlertParams params = dialog.a;
        params.d = fontName;
        View layout = params.s = L5().inflate(R.layout.textview_font, null);
        dialog.i("Download", new FontDeleteConfirmListener(this, fontFile));
        TextView textView = (TextView) layout.findViewById(R.id.textview_font);
        // Loading the typeface or the preview asset can fail. The error is logged and shown, and
        // the dialog is still returned without a preview.
        try {
            Typeface typeface = Typeface.createFromFile(fontFile);
            textView.setTypeface(typeface);
            String fontPreviewContent = DocumentFiles.readStream(p6().getAssets().open("Font Text.md"));
            textView.setText(fontPreviewContent);

        } catch (Exception e) {
            hv.a_2.a(e);
            showNoteDialog(String.format("Error: %s", new Object[]{e}), "error");
        }
        return dialog.e();
    }

    public interface DownloadListener {
        void onFontDownload(File file);
    }

}
