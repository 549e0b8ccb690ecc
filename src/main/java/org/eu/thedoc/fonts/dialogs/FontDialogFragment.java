/*
 * Shows a preview of one font file. It reads the name and the file path from its arguments,
 * renders a bundled sample text in that typeface and offers a Download button handled by
 * FontDeleteConfirmListener. Its listener type is DownloadListener, which FontFragment implements
 * when it shows this dialog as a child.
 */
package org.eu.thedoc.fonts.dialogs;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import app.ui.base.BaseDialogFragment;
import fontpicker.FontDeleteConfirmListener;
import app.markdown.editor.DocumentFiles;

import java.io.File;

import org.eu.thedoc.valbenex.R;

public class FontDialogFragment
        extends BaseDialogFragment<FontDialogFragment.DownloadListener> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arguments must be set by the caller, which FontFragment does in onFontDownloaded; a
        // missing path makes the File constructor throw before any dialog exists.
        String fontName = requireArguments().getString("args-name");
        File fontFile = new File(requireArguments().getString("args-font-uri"));
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        MaterialAlertDialogBuilder params = dialog;
        params.setTitle(fontName);
        View layout = getLayoutInflater().inflate(R.layout.textview_font, null);
        params.setView(layout);
        dialog.setPositiveButton("Download", new FontDeleteConfirmListener(this, fontFile));
        TextView textView = (TextView) layout.findViewById(R.id.textview_font);
        // A failure to load the typeface or the sample asset is logged and shown as a toast, but
        // the dialog is still returned with its title and button.
        try {
            Typeface typeface = Typeface.createFromFile(fontFile);
            textView.setTypeface(typeface);
            String fontPreviewContent = DocumentFiles.readStream(requireActivity().getAssets().open("Font Text.md"));
            textView.setText(fontPreviewContent);

        } catch (Exception e) {
            timber.log.Timber.e(e);
            showToastMessage(String.format("Error: %s", new Object[]{e}), "error");
        }
        return dialog.create();
    }

    public interface DownloadListener {
        void onFontDownload(File file);
    }

}
