/*
 * Dispatches a view click to one of three fragment actions, chosen by kind, by casting the shared
 * fragment field to the matching subclass. Kind 0 saves a Markdown theme, kind 1 opens a delete
 * confirmation, and any other kind opens the template editor for the fragment's template.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.R;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Must agree with the fragment's real class, since onClick casts without checking and a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final CompositionDialogFragment fragment;

    public DialogClickListener(CompositionDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                MarkdownThemeDialogFragment markdownFragment = (MarkdownThemeDialogFragment) fragment;
                // Hands the fragment's current theme model to its listener as is.
                markdownFragment.listener.onThemeSaved(markdownFragment.themeModel);
                break;
            }
            case 1: {
                // Asks before deleting; BinBottomSheetDialogFragment.onConfirmed deletes on id 5.
                BinBottomSheetDialogFragment binFragment = (BinBottomSheetDialogFragment) fragment;
                // The dialog is shown in the child fragment manager, so its result comes back to
                // this fragment; the trailing request id and the id checked on confirm have to
                // change together.
                DialogLauncher.showConfirmationDialog(binFragment.getChildFragmentManager(),
                        binFragment.getString(R.string.dialog_title_confirm),
                        binFragment.getString(R.string.dialog_delete_confirm_message, binFragment.note.displayName),
                        binFragment.getString(R.string.action_delete), binFragment.getString(R.string.dialog_btn_no), 5);
                break;
            }
            default: {
                TemplateBottomSheetDialogFragment templateFragment = (TemplateBottomSheetDialogFragment) fragment;
                // The template model goes to the edit dialog unchanged; the dialog is a child of
                // this sheet.
                DialogLauncher.showTemplateEditDialog(templateFragment.getChildFragmentManager(), templateFragment.templateModel);
                break;
            }
        }
    }
}
