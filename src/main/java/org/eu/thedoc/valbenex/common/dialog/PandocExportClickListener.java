/*
 * Handles the export button of the Pandoc dialog. It saves the entered media base path, picks an
 * output format from the checked chip and checks that the repository's cache folder exists. It
 * then asks the fragment to write sanitized markdown there and hands that text to PandocRunner.
 * The output path goes into a static field of PandocDialogFragment, so every instance of that
 * dialog sees the last value. An IllegalStateException shows a Termux message and opens the
 * com.termux package; any other exception becomes an error toast.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.view.View;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;

import app.markdown.editor.DocumentFiles;

import app.markdown.editor.AndroidUtils;

import app.termux.PandocRunner;

public final class PandocExportClickListener implements View.OnClickListener {
    public final PandocDialogFragment fragment;
    public final androidx.appcompat.widget.AppCompatEditText inputText;
    public final AppPreferences preferences;
    public final com.google.android.material.chip.ChipGroup formatChipGroup;
    public final com.google.android.material.chip.Chip docxChip;
    public final com.google.android.material.chip.Chip epubChip;
    public final com.google.android.material.chip.Chip htmlChip;
    public final com.google.android.material.chip.Chip odtChip;
    public final com.google.android.material.chip.Chip asciidocChip;
    public final com.google.android.material.chip.Chip zimChip;
    public final Note noteModel;

    public PandocExportClickListener(
            PandocDialogFragment fragment,
            androidx.appcompat.widget.AppCompatEditText inputText,
            AppPreferences preferences,
            com.google.android.material.chip.ChipGroup formatChipGroup,
            com.google.android.material.chip.Chip docxChip,
            com.google.android.material.chip.Chip epubChip,
            com.google.android.material.chip.Chip htmlChip,
            com.google.android.material.chip.Chip odtChip,
            com.google.android.material.chip.Chip asciidocChip,
            com.google.android.material.chip.Chip zimChip,
            Note noteModel
    ) {
        this.fragment = fragment;
        this.inputText = inputText;
        this.preferences = preferences;
        this.formatChipGroup = formatChipGroup;
        this.docxChip = docxChip;
        this.epubChip = epubChip;
        this.htmlChip = htmlChip;
        this.odtChip = odtChip;
        this.asciidocChip = asciidocChip;
        this.zimChip = zimChip;
        this.noteModel = noteModel;
    }

    @Override
    public void onClick(View view) {
        String mediaBasePath = inputText.getText().toString();
        fragment.mediaBasePath = mediaBasePath;

        // A path made only of spaces, tabs or newlines counts as unset, so nothing is saved and no
        // export starts.
        if (isEmptyOrWhitespace(mediaBasePath)) {
            fragment.showToastMessage(
                    fragment.getString(R.string.pandoc_dialog_error_termux_path_not_set), "error");
            return;
        }

        // The preference is written only after the check passes, so a blank path never replaces a
        // stored one.
        preferences.putString(
                R.string.pref_repository_termux_absolute_path,
                fragment.mediaBasePath
        );

        String outputFormat = determineOutputFormat();
        try {
            // For a note titled "Ideas" with the docx chip checked this gives
            // ".zettel-notes/cache/Ideas.docx"; the title is used unchanged.
            PandocDialogFragment.outputPath = ".zettel-notes/cache/"
                    + noteModel.title
                    + "." + outputFormat;

            androidx.documentfile.provider.DocumentFile cacheFolder = DocumentFiles.findDocumentByPath(
                    fragment.requireContext(),
                    android.net.Uri.parse(fragment.repository.getUri()),
                    ".zettel-notes/cache"
            );

            // A null result or a folder that does not exist stops here, before prepareExport runs.
            if (cacheFolder == null || !cacheFolder.exists()) {
                Timber.e("cache-folder-does-not-exist");
                fragment.showErrorMessage(
                        fragment.getString(R.string.dialog_pandoc_error_can_t_create_cache_folder)
                );
                return;
            }

            String sanitizedMarkdown = fragment.prepareExport(cacheFolder, noteModel);

            PandocRunner.runPandoc(
                    fragment.requireActivity(),
                    outputFormat,
                    PandocDialogFragment.outputPath,
                    sanitizedMarkdown,
                    fragment.mediaBasePath
            );

        } catch (IllegalStateException e) {
            // This catches any IllegalStateException from the try block, including one thrown by
            // requireContext or requireActivity, and reports it as Termux not running.
            fragment.showToastMessage(
                    fragment.getString(R.string.dialog_pandoc_error_termux_application_not_running_in_background), "error");
            AndroidUtils.openAppByPackage(
                    fragment.requireContext(),
                    "com.termux",
                    null,
                    false
            );
        } catch (Exception ex) {
            // Other failures reach the user only as the exception's toString text.
            fragment.showToastMessage(
                    ex.toString(), "error");
        }

    }

    /**
     * Compares the checked id with each chip's view id in turn. With no chip checked,
     * getCheckedChipId returns View.NO_ID (-1), and that or any unmatched id falls back to "html".
     */
    private String determineOutputFormat() {
        int checkedId = formatChipGroup.getCheckedChipId();

        if (checkedId == docxChip.getId()) {
            return "docx";
        }
        if (checkedId == epubChip.getId()) {
            return "epub";
        }
        if (checkedId == htmlChip.getId()) {
            return "html";
        }
        if (checkedId == odtChip.getId()) {
            return "odt";
        }
        if (checkedId == asciidocChip.getId()) {
            return "asciidoc";
        }
        if (checkedId == zimChip.getId()) {
            return "zim";
        }
        return "html";
    }

    /**
     * Steps through the string by code point, advancing by Character.charCount so a surrogate pair
     * is read once. An empty string returns true without looping; "  a" returns false at its third
     * code point.
     */
    private boolean isEmptyOrWhitespace(String text) {
        int length = text.length();
        int codePoint;
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }
}
