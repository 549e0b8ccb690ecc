/*
 * Shows the app's changelog, read from the CHANGELOG.md asset. When "args-show-latest" is true,
 * the text is cut to its newest section. onAttach must run first, because it creates the markdown
 * repository and content resolver that onCreateDialog uses. The markdown is rendered on the
 * resolver's executor. The result comes back through onContentReady, which fades out the progress
 * bar and sets the text. onDestroy removes the listener and clears the parser config.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.InputStream;
import java.util.ArrayList;

import app.notes.MarkdownRepository;
import app.notes.NoteContentResolver;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.repo.scan.DispatchRunnable;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

public class ChangelogDialogFragment extends CompositionDialogFragment<Object> implements NoteContentResolver.NoteContentListener {
    public AppCompatTextView changelogTextView;
    public LinearProgressIndicator progressIndicator;

    public MarkdownRepository changelogPresenter;

    public NoteContentResolver changelogLoader;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments mean the full changelog is shown.
        boolean whatsNew = arguments != null && arguments.getBoolean("args-show-latest");

        String content = "";

        Context context = requireContext();

        try {
            InputStream inputStream = context.getAssets().open("CHANGELOG.md");
            content = DocumentFiles.readStream(inputStream);

            if(whatsNew) {
                // The search starts at index 4, which skips a heading at the very start, so end is
                // where the second "### " heading begins. For "### 2.0 ... ### 1.9 ...", the cut
                // keeps only the 2.0 section.
                int end = content.indexOf("### ", 4);
                String latest = content.substring(0, end);

                // The trimmed text replaces the full one only when it has visible content.
                if (!EditorTextUtils.isBlank(latest)) {
                    content = latest;
                }
            }

        } catch (Exception e) {
            // On any failure the message is shown, and content keeps whatever was assigned before
            // the exception, which is empty if the asset could not be opened.
            showInfoMessage(e.toString());
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(R.string.prefs_about_version_title));

        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_changelog, null);
        builder.setView(view);

        progressIndicator = view.findViewById(R.id.dialog_changelog_progress_bar);
        changelogTextView = view.findViewById(R.id.dialog_changelog_text_view);
        changelogTextView.setTextIsSelectable(true);
        // The movement method from the repository's resolver handles taps on links in the rendered
        // text.
        changelogTextView.setMovementMethod(changelogPresenter.createResolver());

        MaterialCheckBox checkBox = view.findViewById(R.id.dialog_changelog_check_box);
        // The checkbox reflects the stored "don't show on update" preference, which defaults to
        // false. ChangelogDontShowCheckedListener handles changes to it.
        checkBox.setChecked(getComposition().app.getSettingsPreferences().getBoolean(getString(R.string.dialog_changelog_checkbox_don_t_show_on_update_key), false));

        checkBox.setOnCheckedChangeListener(new ChangelogDontShowCheckedListener(this));

        // Rendering runs on the loader's executor with the repository's renderer, and the output
        // arrives in onContentReady.
        changelogLoader.executor.execute(new DispatchRunnable(changelogLoader, changelogPresenter.obtainRenderer(true), content, 1));
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        changelogPresenter = new MarkdownRepository(requireContext(), getComposition().app.getSettingsPreferences());

        // Async load of content
        changelogLoader = new NoteContentResolver();
        changelogLoader.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parser config is cleared and the listener removed here, so a render that finishes
        // late does not reach this fragment through the loader.
        changelogPresenter.parserConfig = null;

        changelogLoader.removeListener(this);
    }

    @Override
    public void onTasksLoaded(String content, ArrayList tasks) {
        // NoOP
    }

    @Override
    public void onContentReady(CharSequence textContent) {
        // A callback that arrives after the composition is gone is dropped before any view is
        // touched.
        if(getComposition() == null) return;
        // Hide progress bar
        progressIndicator.animate().alpha(0F).setDuration(200);

        // Display content
        changelogTextView.post(() -> {
            // The text is set inside post, so setText runs on the view's UI thread whichever
            // thread delivered the content.
            changelogTextView.setText(textContent);
        });
    }
}
