/*
 * Wires the three buttons of the font selection dialog once it is shown: pick a file, open the
 * font list screen, or reset to the default font.
 */
package fontpicker;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import fragments.ContainerProvider;
import fragments.FragmentNavigator;
import org.eu.thedoc.fonts.screens.FontFragment;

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
     * The buttons exist only after the dialog is shown. Setting their click listeners replaces the
     * default handling that closes the dialog, so each handler closes it itself where needed.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        final AlertDialog d = (AlertDialog) dialog;

        FontSelectDialogFragment fragment = this.fragment;
        FontPrefs fontHelper = this.fontHelper;
        String fontName = this.fontName;
        // Asks for content of any MIME type with request code 1; the dialog stays open.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> fragment.intentResultHandler.pickContent(1, false, "*/*"));
        d.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            // Download opens the font list screen in place of the current one.
            new FragmentNavigator(fragment.requireActivity(), (ContainerProvider) fragment.requireActivity(),
                    fragment.requireActivity().getSupportFragmentManager())
                    .restoreFragmentByTag(new FontFragment(), "fonts-fragment");
            d.dismiss();
        });
        // Reset closes the dialog through the DialogInterface passed along here.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ResetFontClickListener(fragment, fontHelper, fontName, dialog));
    }
}
