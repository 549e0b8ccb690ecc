package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.sortnotes.SortOptions;
import app.markdown.editor.AndroidUtils;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.screens.dialogs.IntegerDialogFragment;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreBackupFileDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.britetec.YamlAttributeEditDialog;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import storage.FileItem;

/**
 * Utility class for launching dialogs.
 */
public final class DialogLauncher {

    /**
     * Displays a dialog fragment to show a text.
     *
     * @param fragmentManager the fragment manager to use
     * @param title           the title of the dialog
     * @param text            the text to show
     */
    public static void showTextDialog(FragmentManager fragmentManager, String title, String text) {
        // Every dialog here gets its inputs only through the arguments Bundle. The fragment
        // manager keeps that Bundle with the fragment and hands it back when the fragment is
        // recreated, so values held anywhere else would be lost then.
        TextDialogFragment f = new TextDialogFragment();
        Bundle args = new Bundle();
        // The key strings are what the receiving dialog looks up. Renaming a key on only one side
        // leaves that value missing.
        args.putString("args-title", title);
        args.putString("args-text", text);
        f.setArguments(args);
        // The third argument is the fragment tag, and each dialog kind here uses its own tag
        // string.
        AndroidUtils.showDialogFragment(fragmentManager, f, "text-dialog-fragment");
    }

    /**
     * Displays a dialog fragment to edit a yaml attribute.
     *
     * @param fragmentManager the fragment manager to use
     * @param note            the yaml attribute to edit
     */
    public static void showYamlAttributeEditDialog(FragmentManager fragmentManager, YamlAttributeModel note) {
        YamlAttributeEditDialog f = new YamlAttributeEditDialog();
        Bundle args = new Bundle();
        // Models travel as JSON text, so the Bundle holds only strings and the dialog cannot
        // change the caller's object through its arguments.
        args.putString("args-yaml-model", new Gson().toJson(note));
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "yaml-attributes-edit-dialog");
    }

    /**
     * Displays a dialog fragment to add a note.
     *
     * @param fragmentManager the fragment manager to use
     * @param options         the options for the note
     */
    public static void showAddNoteDialog(FragmentManager fragmentManager, AddNoteDialogFragment.NoteArgs options) {
        AddNoteDialogFragment addNoteDialogFragment = new AddNoteDialogFragment();
        Bundle args = new Bundle();
        // options must not be null, because its fields are read directly.
        args.putBoolean("args-show-repo", options.showRepo());
        args.putBoolean("args-show-templates", options.showTemplates());
        args.putBoolean("args-use-prefix", options.usePrefix());
        // Only the notebook model is serialized; sub folder, title and type go in as plain
        // strings, which may be null.
        args.putString("args-repo-model", new Gson().toJson(options.repoModel()));
        args.putString("args-sub-folder", options.subFolder());
        args.putString("args-note-title", options.noteTitle());
        args.putString("args-note-type", options.noteType());
        // The request code is always 1 for the add-note dialog, so callers cannot choose it.
        args.putInt("args-request-code", 1);
        addNoteDialogFragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, addNoteDialogFragment, "add-note-dialog");
    }

    /**
     * Displays a dialog fragment to play audio.
     *
     * @param fragmentManager the fragment manager to use
     * @param title           the title of the dialog
     * @param uri             the URI of the audio file
     */
    public static void showAudioPlayerDialog(FragmentManager fragmentManager, String title, Uri uri) {
        AudioPlayerDialogFragment audioPlayerDialogFragment = new AudioPlayerDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-title", title);
        // uri must not be null; it is stored as its string form, so the dialog has to parse it
        // back.
        args.putString("args-uri", uri.toString());
        audioPlayerDialogFragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, audioPlayerDialogFragment, "audio-player-dialog-fragment");
    }

    /**
     * Displays a dialog fragment to pick a color.
     *
     * @param fragmentManager the fragment manager to use
     * @param editTextId      the ID of the text view
     * @param initialColor    the initially selected color
     * @param buttonType      the color type
     */
    public static void showColorPickerDialog(FragmentManager fragmentManager, int editTextId, String initialColor, String buttonType) {
        ColorPickerDialogFragment colorPickerFragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        // This is the id of the view the chosen color belongs to, not a color value.
        args.putInt("args-text-view-id", editTextId);
        args.putString("args-initial-color", initialColor);
        args.putString("args-color-type", buttonType);
        colorPickerFragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, colorPickerFragment, "color-picker-dialog");
    }

    /**
     * Displays a dialog fragment for user confirmation.
     *
     * @param fragmentManager the fragment manager to use
     * @param mTitle          the title of the dialog
     * @param mMessage        the message to show in the dialog
     * @param okBtnLabel      the label for the OK button
     * @param cancelBtnLabel  the label for the Cancel button
     * @param action          the action to perform upon confirmation
     */
    public static void showConfirmationDialog(FragmentManager fragmentManager, String mTitle, String mMessage, String okBtnLabel, String cancelBtnLabel, int action) {
        ConfirmationDialogFragment f = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-title", mTitle);
        args.putString("args-message", mMessage);
        args.putString("args-ok-btn", okBtnLabel);
        args.putString("args-cancel-btn", cancelBtnLabel);
        // The action code is stored with the labels so the same dialog class can serve several
        // different confirmations.
        args.putInt("args-action", action);
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "confirm-dialog");
    }

    /**
     * Displays a simple confirmation dialog.
     *
     * @param context        the context to use
     * @param title          the title of the dialog
     * @param message        the message to show in the dialog
     * @param positiveBtn    the label for the positive button
     * @param negativeBtn    the label for the negative button
     * @param clickListener  the listener for confirmation actions
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveBtn, String negativeBtn,
                                       ConfirmationDialogFragment.ConfirmationListener clickListener) {
        // Unlike the other methods, this builds a plain dialog from the context, with no fragment
        // and no arguments Bundle.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(title);
        // The dialog is cancelable, so Back closes it without calling clickListener.
        builder.setCancelable(true);
        builder.setMessage(message);
        // Only the positive button is wired to clickListener, through ConfirmationClickListener.
        builder.setPositiveButton(positiveBtn, new ConfirmationClickListener(clickListener));
        // With a null listener the negative button only closes the dialog.
        builder.setNegativeButton(negativeBtn, null);
        builder.show();
    }

    /**
     * Displays a simple text editor dialog fragment.
     *
     * @param fragmentManager the fragment manager to use
     * @param title           the title of the dialog
     * @param text            the initial text to show in the editor
     * @param useMarkdown     option passed to the editor dialog
     * @param useUrlEditor    option passed to the editor dialog
     * @param requestCodeStr  request code
     */
    public static void showSimpleEditorDialog(FragmentManager fragmentManager, String title, String text,
                                              boolean useMarkdown, boolean useUrlEditor, String requestCodeStr) {
        // There is no numeric request code here: hasRequestCode is false and requestCode is 0, so
        // the result is identified only by requestCodeStr.
        showEditorDialog(fragmentManager, title, text, useMarkdown, useUrlEditor, false, 0, requestCodeStr);
    }

    /**
     * Displays a text editor dialog fragment.
     *
     * @param fragmentManager the fragment manager to use
     * @param title           the title of the dialog
     * @param text            the initial text to show in the editor
     * @param useMarkdown     option passed to the editor dialog
     * @param isCode          option passed to the editor dialog
     * @param hasRequestCode  option passed to the editor dialog
     * @param requestCode     number passed to the editor dialog
     * @param requestCodeStr  request code
     */
    public static void showEditorDialog(FragmentManager fragmentManager, String title, String text,
                                        boolean useMarkdown, boolean isCode, boolean hasRequestCode,
                                        int requestCode, String requestCodeStr) {
        // The arguments are built by EditorDialogFragment.newInstance rather than here.
        AndroidUtils.showDialogFragment(fragmentManager, EditorDialogFragment.newInstance(title, text, useMarkdown, isCode,
                hasRequestCode, requestCode, requestCodeStr), "editor-dialog-fragment");
    }

    /**
     * Displays a dialog fragment to edit an editor style button.
     *
     * @param fragmentManager the fragment manager to use
     * @param buttonModel     the button model to edit
     */
    public static void showEditorStyleButtonDialog(FragmentManager fragmentManager, ButtonModel buttonModel) {
        EditorStyleButtonEditDialogFragment fragment = new EditorStyleButtonEditDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-btn-model", new Gson().toJson(buttonModel));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "button-dialog");
    }

    /**
     * Displays a dialog fragment for font selection.
     *
     * @param fragmentManager the fragment manager to use
     * @param requestCode     the request code for the font selection
     */
    public static void showFontSelectDialog(FragmentManager fragmentManager, String requestCode) {
        Bundle args = new Bundle();
        // The font dialog takes its request code under "key-args", not an "args-" key. The
        // typeface listeners pass "code-typeface" or "editor-typeface" here.
        args.putString("key-args", requestCode);
        FontSelectDialogFragment fragment = new FontSelectDialogFragment();
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "font-dialog-fragment");
    }

    /**
     * Displays a dialog to choose an icon.
     *
     * @param fragmentManager the fragment manager to use
     * @param requestCode     the request code for the icon selection
     */
    public static void showIconDialog(FragmentManager fragmentManager, String requestCode) {
        IconDialogFragment f = new IconDialogFragment();
        Bundle args = new Bundle();
        // Each dialog names its request-code key differently ("args-req-code" here), so check the
        // reading side before reusing a key.
        args.putString("args-req-code", requestCode);
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "icon-dialog-fragment");
    }

    /**
     * Displays the integer dialog.
     *
     * @param fragmentManager the fragment manager to use
     * @param min             minimum value
     * @param max             maximum value
     * @param defaultValue    default value
     * @param requestCode     code for callback
     */
    public static void showIntegerDialog(FragmentManager fragmentManager, int min, int max, int defaultValue, String requestCode) {
        IntegerDialogFragment integerDialogFragment = new IntegerDialogFragment();
        Bundle args = new Bundle();
        // The bounds and default are stored as given. Nothing here checks that min is at most max
        // or that the default lies between them.
        args.putInt("args-min", min);
        args.putInt("args-max", max);
        args.putInt("args-default", defaultValue);
        // The request code goes under "args-req-coded", and the reader must use this exact key.
        args.putString("args-req-coded", requestCode);
        integerDialogFragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, integerDialogFragment, "integer-dialog-fragment");
    }

    /**
     * Displays a markdown theme bottom sheet dialog.
     *
     * @param fragmentManager the fragment manager to use
     * @param theme           the markdown style model to use
     */
    public static void showMarkdownThemeBottomSheet(FragmentManager fragmentManager, MarkdownStyle theme) {
        MarkdownThemeBottomSheetDialogFragment fragment = new MarkdownThemeBottomSheetDialogFragment();
        Bundle args = new Bundle();
        // Both theme dialogs take the same "args-theme-model" key and the same JSON form of
        // MarkdownStyle.
        args.putString("args-theme-model", new Gson().toJson(theme));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "markdown-theme-bottom-sheet-dialog");
    }

    /**
     * Displays a markdown theme dialog
     *
     * @param fragmentManager the fragment manager to use
     * @param theme           the markdown model to display
     */
    public static void showMarkdownThemeDialog(FragmentManager fragmentManager, MarkdownStyle theme) {
        MarkdownThemeDialogFragment dialogFragment = new MarkdownThemeDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-theme-model", new Gson().toJson(theme));
        dialogFragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, dialogFragment, "markdown-theme-dialog");
    }

    /**
     * Displays a note format dialog
     *
     * @param fragmentManager the fragment manager to use
     * @param prefix          the title of the dialog
     * @param template        the template to use
     * @param chips           the chips for the note format
     */
    public static void showNoteFormatDialog(FragmentManager fragmentManager, String prefix, FileItem template, ArrayList<String> chips) {
        NoteFormatDialogFragment fragment = new NoteFormatDialogFragment();
        Bundle args = new Bundle();
        // The prefix is stored under the "args-title" key.
        args.putString("args-title", prefix);
        args.putString("args-template-model", new Gson().toJson(template));
        // The chips go in as one JSON string, not as a string array list as in
        // showSearchableListDialog.
        args.putString("args-chips", new Gson().toJson(chips));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "note-formats-dialog");
    }

    /**
     * Displays a note links dialog
     *
     * @param fragmentManager the fragment manager to use
     * @param repository      the repository associated with note links
     * @param noteName        the search criteria
     * @param useRepository   whether to show the repository
     * @param action          the action to perform on the note links
     */
    public static void showNoteLinksDialog(FragmentManager fragmentManager, String repository, String noteName, boolean useRepository, String action) {
        NoteModelsListDialogFragment fragment = new NoteModelsListDialogFragment();
        Bundle args = new Bundle();
        // Here repository is a plain name string, not a serialized model.
        args.putString("args-repo", repository);
        args.putString("args-action", action);
        args.putString("args-criteria", noteName);
        // useRepository is stored under "args-show-repo", the same key the add-note dialog uses
        // for its own flag.
        args.putBoolean("args-show-repo", useRepository);
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "note-links-dialog");
    }

    /**
     * Displays a pandoc dialog for the given repository and note
     *
     * @param fragmentManager the fragment manager to use
     * @param repositoryModel the repository model associated with the pandoc dialog
     * @param noteModel       the note model to use in the pandoc dialog
     * @param defaultFormat   the default format to use
     */
    public static void showPandocDialog(FragmentManager fragmentManager, RepositoryModel repositoryModel, Note noteModel, String defaultFormat) {
        Bundle bundle = new Bundle();
        // The format is set only when given, so a null format leaves the key absent instead of
        // storing null.
        if (defaultFormat != null) bundle.putString("args-format", defaultFormat);
        bundle.putString("args-repository", new Gson().toJson(repositoryModel));
        bundle.putString("args-note", new Gson().toJson(noteModel));
        PandocDialogFragment dialogFragment = new PandocDialogFragment();
        dialogFragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(fragmentManager, dialogFragment, "pandoc-dialog-fragment");
    }

    /**
     * Displays a repository dialog
     *
     * @param fragmentManager the fragment manager to use
     * @param okBtnLabel      the label for the OK button
     * @param repoModel       the repository model to use
     */
    public static void showRepoDialog(FragmentManager fragmentManager, String okBtnLabel, RepositoryModel repoModel) {
        RepoDialogFragment f = new RepoDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-ok-btn", okBtnLabel);
        // A null repoModel is replaced by an empty RepositoryModel, so this dialog always receives a
        // serialized model. The other methods serialize whatever they get.
        args.putString("args-repo-model", new Gson().toJson(
                repoModel == null ? new RepositoryModel() : repoModel));
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "repo-dialog");
    }

    /**
     * Displays a repository list dialog
     *
     * @param fragmentManager the fragment manager to use
     * @param action          the action to perform on the repository
     * @param repoModel       the repository model to use
     */
    public static void showRepoListDialog(FragmentManager fragmentManager, String action, RepositoryModel repoModel) {
        RepoListDialogFragment f = new RepoListDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-action", action);
        args.putString("args-repo-model", new Gson().toJson(repoModel));
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "repo-list-dialog-fragment");
    }

    /**
     * Displays a dialog fragment to restore a backup file.
     *
     * @param fragmentManager the fragment manager to use
     * @param backupFileModel the backup file item model to restore
     */
    public static void showRestoreBackupFileDialog(FragmentManager fragmentManager, FileItem backupFileModel) {
        RestoreBackupFileDialogFragment f = new RestoreBackupFileDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-file-model", new Gson().toJson(backupFileModel));
        f.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, f, "restore-backup-file-dialog");
    }

    /**
     * Displays a dialog fragment to edit a saved search.
     *
     * @param fragmentManager the fragment manager to use
     * @param savedSearchModel the saved search model to edit
     */
    public static void showSavedSearchEditDialog(FragmentManager fragmentManager, SortableItemModel savedSearchModel) {
        SavedSearchEditDialog savedSearchEditDialog = new SavedSearchEditDialog();
        Bundle args = new Bundle();
        args.putString("args-saved-search-model", new Gson().toJson(savedSearchModel));
        savedSearchEditDialog.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, savedSearchEditDialog, "saved-search-edit-dialog");
    }

    /**
     * Displays a dialog fragment with a list of items that can be searched.
     *
     * @param fragmentManager the fragment manager to use
     * @param list            the list of strings to display
     * @param title           the search text
     * @param requestCode     the request code for the list selection
     */
    public static void showSearchableListDialog(FragmentManager fragmentManager, ArrayList<String> list, String title, String requestCode) {
        GenericStringListWithSearchDialogFragment genericStringListDialog = new GenericStringListWithSearchDialogFragment();
        Bundle listArgs = new Bundle();
        listArgs.putStringArrayList("args-list", list);
        // The title is stored under "args-search" and the request code under "action-string".
        listArgs.putString("args-search", title);
        listArgs.putString("action-string", requestCode);
        genericStringListDialog.setArguments(listArgs);
        AndroidUtils.showDialogFragment(fragmentManager, genericStringListDialog, "searchable-list-dialog");
    }

    /**
     * Displays a dialog for sharing a note in a specific format.
     *
     * @param fragmentManager the fragment manager to use
     * @param repoModel       the notebook model associated with the note
     * @param noteModel       the note model to share
     * @param shareFormat     the format to use when sharing the note
     */
    public static void showShareNoteDialog(FragmentManager fragmentManager, RepositoryModel repoModel, Note noteModel, String shareFormat) {
        ShareNoteDialogFragment shareNoteDialogFragment = new ShareNoteDialogFragment();
        Bundle bundle = new Bundle();
        // shareFormat goes in unconditionally, null included, unlike the pandoc format.
        bundle.putString("args-share", shareFormat);
        bundle.putString("args-repo-model", new Gson().toJson(repoModel));
        bundle.putString("args-note-model", new Gson().toJson(noteModel));
        shareNoteDialogFragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(fragmentManager, shareNoteDialogFragment, "share-note-dialog-fragment");
    }

    /**
     * Displays a dialog fragment to edit a text snippet.
     *
     * @param fragmentManager the fragment manager to use
     * @param buttonModel     the model containing the text snippet data
     */
    public static void showSnippetDialog(FragmentManager fragmentManager, StringPairModel buttonModel) {
        TextSnippetEditDialogFragment fragment = new TextSnippetEditDialogFragment();
        Bundle args = new Bundle();
        // The snippet model uses the same "args-btn-model" key as the style button dialog, but it
        // holds a StringPairModel.
        args.putString("args-btn-model", new Gson().toJson(buttonModel));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "snippet-dialog");
    }

    /**
     * Displays a sort dialog with various options.
     *
     * @param fragmentManager the fragment manager to use
     * @param sortOptions     the sort options available for selection
     */
    public static void showSortDialog(FragmentManager fragmentManager, SortOptions sortOptions) {
        SortDialogFragment sortDialogFragment = new SortDialogFragment();
        Bundle bundle = new Bundle();
        // The sort options are passed whole as JSON, not field by field.
        bundle.putString("args-sort-model", new Gson().toJson(sortOptions));
        sortDialogFragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(fragmentManager, sortDialogFragment, "sort-dialog-fragment");
    }

    /**
     * Displays a bottom sheet dialog fragment for a template.
     *
     * @param fragmentManager the fragment manager to use
     * @param templateModel   the file item model representing the template
     */
    public static void showTemplateBottomSheetDialog(FragmentManager fragmentManager, FileItem templateModel) {
        TemplateBottomSheetDialogFragment fragment = new TemplateBottomSheetDialogFragment();
        Bundle args = new Bundle();
        // Both template dialogs use "args-template-model" with the same JSON form of FileItem.
        args.putString("args-template-model", new Gson().toJson(templateModel));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "template-bottom-sheet-dialog");
    }

    /**
     * Displays a dialog fragment to edit a template.
     *
     * @param fragmentManager the fragment manager to use
     * @param templateModel   the file item model representing the template
     */
    public static void showTemplateEditDialog(FragmentManager fragmentManager, FileItem templateModel) {
        TemplateEditDialogFragment fragment = new TemplateEditDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-template-model", new Gson().toJson(templateModel));
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "template-dialog");
    }
}
