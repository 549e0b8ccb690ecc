/*
 * Dialog button handler that passes its stored file to the font dialog's listener through
 * onFontDownload, whatever the button index i is.
 */
package fontpicker;

import android.content.DialogInterface;

import java.io.File;

import org.eu.thedoc.fonts.dialogs.FontDialogFragment;

public final class FontDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FontDialogFragment fragment; public final File file;

    public FontDeleteConfirmListener(FontDialogFragment fragment,
            File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FontDialogFragment fragment = this.fragment;
        fragment.listener.onFontDownload(file);
    }
}
