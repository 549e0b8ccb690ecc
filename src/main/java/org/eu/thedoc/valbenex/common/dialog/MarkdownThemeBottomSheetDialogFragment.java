/*
 * Offers edit, share and delete actions for one theme in a fully expanded bottom sheet. The theme
 * is deserialized from the arguments and handed to each action's click listener together with this
 * fragment. As the editor's ThemeEditListener, it forwards a saved theme to the host as an apply
 * and a deleted theme as a delete, closing the sheet only on delete.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.media.MediaActionClickListener;
import notes.ui.ActionClickListener;
import notes.ui.ItemClickListener;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class MarkdownThemeBottomSheetDialogFragment extends CompositionDialogFragment<MarkdownThemeBottomSheetDialogFragment.ThemeActionListener> implements MarkdownThemeDialogFragment.ThemeEditListener {

    public interface ThemeActionListener {
        void onThemeEdit(MarkdownStyle markdownStyle);

        void onThemeApply(MarkdownStyle markdownStyle);

        void onThemeShare(MarkdownStyle markdownStyle);

        void onThemeDelete(MarkdownStyle markdownStyle);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Gson mapper = new Gson();
        // The theme arrives as Gson JSON under "args-theme-model", the same key
        // MarkdownThemeDialogFragment uses.
        MarkdownStyle model = mapper.fromJson(args.getString("args-theme-model"), MarkdownStyle.class);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        View view = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_markdowntheme, null);
        bottomSheetDialog.setContentView(view);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        // The sheet starts expanded, so all three actions are visible without a drag.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        AppCompatTextView tvEdit = view.findViewById(R.id.tv_edit);
        AppCompatTextView tvShare = view.findViewById(R.id.tv_share);
        AppCompatTextView tvDelete = view.findViewById(R.id.tv_delete);

        // The three rows use three different listener classes, each built with the same arguments
        // 2, this and the model.
        tvEdit.setOnClickListener(new ActionClickListener(2, this, model));
        tvShare.setOnClickListener(new MediaActionClickListener(2, this, model));
        tvDelete.setOnClickListener(new ItemClickListener(2, this, model));

        return bottomSheetDialog;
    }

    @Override
    public final void onThemeSaved(MarkdownStyle themeModel) {
        listener.onThemeApply(themeModel);
    }

    @Override
    public final void onEditorThemeDelete(MarkdownStyle themeModel) {
        listener.onThemeDelete(themeModel);
        dismiss();
    }
}
