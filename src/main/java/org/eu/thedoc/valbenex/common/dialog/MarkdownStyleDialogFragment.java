/*
 * Shows a theme preview: a bundled sample Markdown note is rendered in a scrollable, selectable
 * text view using a theme passed in as JSON. onAttach builds the MarkdownRepository and gives it a
 * parser config. onCreateDialog then deserializes the theme, reads the asset, lays out the views,
 * sets the theme on the repository and renders the note. onDestroyView drops the references that
 * onAttach and rendering attached to the repository.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import markdown.MarkdownParserConfig;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.notes.MarkdownRepository;
import app.markdown.editor.DensityUtils;
import app.markdown.editor.DocumentFiles;

public class MarkdownStyleDialogFragment extends CompositionDialogFragment<MarkdownStyleDialogFragment.ThemeSelectionListener> {

    /**
     * Created in onAttach, which runs before onCreateDialog reads it. The parser config and task
     * toggle listener are cleared again in onDestroyView.
     */
    public MarkdownRepository styleController;

    public interface ThemeSelectionListener {
        void onThemeSelected(MarkdownStyle themeModel);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Gson mapper = new Gson();
        Bundle args = requireArguments();
        // The theme comes as Gson JSON under "args-theme", which is the key showPreview in
        // MarkdownThemeDialogFragment writes.
        MarkdownStyle themeModel = mapper.fromJson(args.getString("args-theme"), MarkdownStyle.class);
        String indexMarkdown = themeModel.getName();
        String stringBuilder = "";
        try {
            AssetManager assetManager = getContext().getAssets();
            InputStream inputStream = assetManager.open("markdown/20221128102946 Index.md");
            // The whole asset is read into one string before any view exists, so rendering below
            // works on complete text.
            stringBuilder = DocumentFiles.readStream(inputStream);
        } catch (Exception ex) {
            // The preview text stays empty when the sample note cannot be read.
        }
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setTitle(indexMarkdown);
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.setVerticalScrollBarEnabled(false);

        TextView outputView = new TextView(requireContext(), null);
        outputView.setTextIsSelectable(true);

        LinearLayout wrapLayout = new LinearLayout(requireContext());
        wrapLayout.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins of 16 go on the scroll view's layout params, while the 8 dp padding below goes
        // inside the text view; dpToPx turns 8 dp into device pixels first.
        DensityUtils.setMargins(requireContext(), params, 16, 16);

        int toDp = DensityUtils.dpToPx(outputView.getContext(), 8);
        outputView.setPadding(toDp, toDp, toDp, toDp);

        scrollView.setLayoutParams(params);
        scrollView.addView(outputView);

        wrapLayout.addView(scrollView);

        dialogBuilder.setView(wrapLayout);

        // The theme and the TOC flag are put on the repository before obtainRenderer is called two
        // statements later.
        styleController.model = themeModel;
        styleController.tocHeadingAllowed = true;
        // An empty colour string keeps the TextView's default text colour; any other value goes
        // through Color.parseColor, for example "#FF0000" becomes opaque red 0xFFFF0000.
        if (!themeModel.getTextColor().isEmpty()) {
            outputView.setTextColor(Color.parseColor(themeModel.getTextColor()));
        }

        styleController.obtainRenderer(false).setMarkdown(outputView, stringBuilder);

        // The movement method comes from the same repository that rendered the text, so taps on
        // the rendered spans are handled there.
        outputView.setMovementMethod(styleController.createResolver());

        // The "select theme" action sits in the negative slot, and its listener receives this
        // fragment and the deserialized theme.
        dialogBuilder.setNegativeButton(R.string.fragment_markdown_theme_select_theme, new MarkdownStyleClickListener(this, themeModel));
        return dialogBuilder.create();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        MarkdownParserConfig parserConfig = new MarkdownParserConfig(this);
        // This line uses getComposition() after super.onAttach has run, and it must run before
        // onCreateDialog, which reads styleController.
        styleController = new MarkdownRepository(requireContext(), getComposition().app.getSettingsPreferences());
        styleController.parserConfig = parserConfig;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both references are cleared so the repository no longer points at this fragment's
        // listener or config after the view is gone.
        styleController.taskToggleListener = null;
        styleController.parserConfig = null;
    }
}
