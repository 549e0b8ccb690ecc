/*
 * Wires the repository dialog once it is shown. The keyboard opens on the title field, and the
 * positive and neutral buttons get custom listeners in place of auto-dismiss. For a repository
 * whose id is 0, both buttons also follow the titleValid LiveData.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import clicklisteners.ShortcutDialogClickListener;
import clicklisteners.TaskShortcutClickListener;
import app.markdown.editor.AndroidUtils;

final public class RepoShowListener implements DialogInterface.OnShowListener {
    public final RepoDialogFragment fragment;

    public RepoShowListener(RepoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AndroidUtils.showKeyboard(fragment.titleEditText);

        final AlertDialog alertDialog = ((AlertDialog) dialog);

        final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ShortcutDialogClickListener(4, fragment));

        final Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // getButton returns null when the dialog has no neutral button, so that button is optional
        // here.
        if (neutralButton != null) {
            neutralButton.setOnClickListener(new TaskShortcutClickListener(2, fragment));
        }

        // Only with id 0 is enabling tied to titleValid. Observing with the fragment as lifecycle
        // owner stops updates once it is destroyed, and the observer may receive a null neutral
        // button.
        if (fragment.repository.getId() == 0) {
            fragment.titleValid.observe(fragment, new ButtonEnabledObserver(
                positiveButton,
                neutralButton
            ));
        }
    }
}
