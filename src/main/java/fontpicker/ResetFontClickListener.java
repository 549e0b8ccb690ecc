/*
 * Resets one font setting to the default. It shows the default label as a message and saves that
 * label with an empty path under fontName. It then tells the dialog's listener, passing a null
 * item, and closes the dialog.
 */
package fontpicker;

import android.content.DialogInterface;
import android.view.View;

import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.fonts.utils.FontPrefs;
import org.eu.thedoc.valbenex.R;

public final class ResetFontClickListener implements View.OnClickListener {
    public final FontSelectDialogFragment fragment; public final FontPrefs fontHelper; public final String fontName; public final DialogInterface dialog;

    public ResetFontClickListener(FontSelectDialogFragment fragment,
            FontPrefs fontHelper,
            String fontName,
            DialogInterface dialog) {
        this.fragment = fragment;
        this.fontHelper = fontHelper;
        this.fontName = fontName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FontSelectDialogFragment fragment = this.fragment;
        fragment.showInfoMessage(fragment.getString(R.string.prefs_display_font_default));
        FontPrefs fontHelper = this.fontHelper;
        String fontName = this.fontName;
        fontHelper.saveFont(fontName, fragment.getString(R.string.prefs_display_font_default), "");
        // A null item marks the reset, so the listener must accept null here.
        fragment.listener.onFontImported(null, fontName);
        dialog.dismiss();
    }
}
