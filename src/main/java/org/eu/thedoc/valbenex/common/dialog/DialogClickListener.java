package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

/**
 * kind selects the fragment type: 0 theme, 1 repo, anything else template. The fragment must match
 * the kind, or the cast throws ClassCastException.
 */
public final class DialogClickListener implements View.OnClickListener {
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
                markdownFragment.listener.onThemeSelected(markdownFragment.themeModel);
                break;
            }
            case 1: {
                RepoBottomSheetDialogFragment repoFragment = (RepoBottomSheetDialogFragment) fragment;
                repoFragment.listener.onRepoSelected(repoFragment.repoModel);
                break;
            }
            default: {
                TemplateBottomSheetDialogFragment templateFragment = (TemplateBottomSheetDialogFragment) fragment;
                // Opens the edit dialog for this sheet's template.
                DialogLauncher.showTemplateEditDialog(templateFragment.getParentFragmentManager(), templateFragment.templateModel);
                break;
            }
        }
    }
}
