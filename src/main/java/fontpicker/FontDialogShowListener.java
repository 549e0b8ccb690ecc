package fontpicker;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import clicklisteners.AudioNoteClickListener;
import clicklisteners.ClearIconClickListener;

import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.fonts.utils.FontPrefs;

public final class FontDialogShowListener implements DialogInterface.OnShowListener {
    public final FontSelectDialogFragment fragment; public final FontPrefs fontHelper; public final String fontName;

    public FontDialogShowListener(FontSelectDialogFragment fragment,
            FontPrefs fontHelper,
            String fontName) {
        this.fragment = fragment;
        this.fontHelper = fontHelper;
        this.fontName = fontName;
    }

    /**
     * Buttons are wired in onShow because an AlertDialog creates them only once shown. A
     * View.OnClickListener set here replaces the default handling, so these buttons no longer
     * dismiss the dialog on their own.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        final AlertDialog d = (AlertDialog) dialog;

        FontSelectDialogFragment fragment = this.fragment;
        FontPrefs fontHelper = this.fontHelper;
        String fontName = this.fontName;
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClearIconClickListener(fragment, 1));
        d.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new AudioNoteClickListener(1, fragment));
        // Only the negative button is given the dialog, so it can dismiss it after resetting the
        // font.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ResetFontClickListener(fragment, fontHelper, fontName, dialog));
    }
}
