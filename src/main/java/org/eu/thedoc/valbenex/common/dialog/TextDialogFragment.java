/*
 * Shows a titled Markdown text from the fragment's arguments in a scrollable, selectable text
 * view, with link touches handled by one shared LinkTouchHandler. onAttach builds a
 * MarkdownRepository from the app's settings and gives it a TextDialogResultListener made for this
 * fragment; onCreateDialog uses that repository to render the text. The lifecycle runs onAttach
 * before onCreateDialog, which this order relies on.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notes.MarkdownRepository;
import links.LinkTouchHandler;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.markdown.spans.MarkdownRenderer;
import app.markdown.editor.DensityUtils;

public class TextDialogFragment extends CompositionDialogFragment<TextDialogFragment.Listener> {

    /**
     * Null until onAttach, so nothing here may use it earlier.
     */
    public MarkdownRepository textPresenter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing keys give null title and text; requireArguments throws if no arguments bundle
        // was set at all.
        String title = requireArguments().getString("args-title");
        String text = requireArguments().getString("args-text");

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(title);

        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.setVerticalScrollBarEnabled(false);

        TextView textView = new TextView(requireContext(), null);
        textView.setTextIsSelectable(true);
        // Created once on first use and kept in a static field, so every text dialog shares one
        // movement method.
        if (LinkTouchHandler.sharedInstance == null) {
            LinkTouchHandler.sharedInstance = new LinkTouchHandler();
        }
        textView.setMovementMethod(LinkTouchHandler.sharedInstance);

        LinearLayout rootLayout = new LinearLayout(requireContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        DensityUtils.setMargins(requireContext(), params, 16, 16);
        // 8 dp converted to pixels pads all four sides of the text equally.
        int padding = DensityUtils.dpToPx(textView.getContext(), 8);
        textView.setPadding(padding, padding, padding, padding);

        // The margin params go on the scroll view, not the text view inside it.
        scrollView.setLayoutParams(params);
        scrollView.addView(textView);
        rootLayout.addView(scrollView);
        builder.setView(rootLayout);

        // Rendering happens while the dialog is built, so it needs the repository that onAttach
        // created.
        textPresenter.obtainRenderer(true).setMarkdown(textView, text);

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Built first so it can be handed to the repository as soon as that exists.
        TextDialogResultListener textDialogResultListener = new TextDialogResultListener(this);

        // The callback is set here and cleared again in onDestroyView.
        textPresenter = new MarkdownRepository(requireContext(),
                getComposition().app.getSettingsPreferences());
        MarkdownRepository presenter = textPresenter;
        presenter.parserConfig = textDialogResultListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field drops the callback, which was built around this fragment.
        MarkdownRenderer renderer = textPresenter;
        renderer.parserConfig = null;
    }

    /** Receives the links tapped in the text that lead off the device. */
    public interface Listener {
        void onNetworkAction(String url);
    }
}
