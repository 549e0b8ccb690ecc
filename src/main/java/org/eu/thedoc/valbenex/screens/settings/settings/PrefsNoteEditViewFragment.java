/*
 * Exposes the note-editor settings screen, bound to the "_settings" preference file, and routes
 * each click on a known key to a dialog that edits one value. The attachment-suffix dialog reports
 * back through onFormatSave. The prefix dialogs report back through onEdited, with a tag that
 * picks the preference key to write. The margins dialog reports back through onMarginsChanged,
 * which stores the float array as a JSON string in the same form onPreferenceTreeClick parses when
 * it opens the dialog again. Text shortcuts open as a separate fragment through the drawer's
 * navigator.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import java.util.ArrayList;
import java.util.Arrays;

import fragments.FragmentNavigator;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DateFormats;
import com.google.gson.Gson;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.EditorMarginsDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteFormatDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import prefs.PreferenceStore;
import storage.FileItem;

public class PrefsNoteEditViewFragment extends CompositionPreferenceFragment implements NoteFormatDialogFragment.FormatSaveListener,
        EditorDialogFragment.OnEditListener, EditorMarginsDialogFragment.MarginsListener {
    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
        // The file name must be set before the XML is inflated so the preferences read and write
        // "_settings" rather than the default file.
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_editor, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title snackbar shows again each time the user returns to
        // this screen.
        showSnackbar(getString(R.string.prefs_group_notes_title));
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // The resource string is the receiver here, so a null key simply fails this test.
        if (getString(R.string.prefs_note_editor_attachment_suffix_key).equals(key)) {
            // The default with its first and last character cut off.
            String suffixDefault = getString(R.string.prefs_note_editor_attachment_suffix_value_default);
            // The default must have at least two characters, or substring throws; a five-character
            // default yields its middle three.
            String s = suffixDefault.substring(1, suffixDefault.length() - 1);

            // The trimmed default comes first, followed by three template-variable words; the
            // whole list goes to the note-format dialog as its variables.
            ArrayList<String> variables = new ArrayList<>(Arrays.asList(s,
                    VariableExpander.TemplateVariable.ID.word,
                    VariableExpander.TemplateVariable.FILENAME.word,
                    VariableExpander.TemplateVariable.TITLE.word));

            // get the current format and show the editor
            FileItem formatModel = new FileItem();
            formatModel.setTitle(getString(R.string.prefs_note_editor_attachment_naming_title));
            // The dialog starts from the stored suffix, or from the full default (not the trimmed
            // one) when none is stored.
            formatModel.setContent(getComposition().app.getSettingsPreferences().getString(
                    getString(R.string.prefs_note_editor_attachment_suffix_key),
                    getString(R.string.prefs_note_editor_attachment_suffix_value_default)
            ));
            // The item carries an empty Uri, and onFormatSave never reads it.
            formatModel.setUri(Uri.parse(""));
            // The edited item comes back through onFormatSave, which stores only its content.
            getComposition().fragmentComponents.getDialog().showNoteFormatDialog(getChildFragmentManager(),
                    formatModel.getTitle(), formatModel, variables);
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_note_prefix_key))) {
            // Unlike the attachment prefixes below, the note prefix is read with no explicit
            // default.
            String value = getComposition().app.getSettingsPreferences().getString(key);
            // The last argument is the tag that onEdited switches on to pick the key it writes;
            // the other four prefix branches follow the same pattern with their own tags.
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.prefs_note_editor_note_prefix_title), value,
                    true, true, "args-note-prefix");
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_attachment_audio_prefix_key))) {
            String value = getComposition().app.getSettingsPreferences().getString(
                    key,
                    getString(R.string.prefs_note_editor_attachment_audio_prefix_default_value)
            );
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.prefs_note_editor_attachment_audio_prefix_title), value,
                    true, true, "args-attachment-audio-prefix");
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_attachment_drawing_prefix_key))) {
            String value = getComposition().app.getSettingsPreferences().getString(
                    key,
                    getString(R.string.prefs_note_editor_attachment_drawing_prefix_default_value)
            );
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.prefs_note_editor_attachment_drawing_prefix_title), value,
                    true, true, "args-attachment-drawing-prefix");
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_attachment_image_prefix_key))) {
            String value = getComposition().app.getSettingsPreferences().getString(
                    key,
                    getString(R.string.prefs_note_editor_attachment_image_prefix_default_value)
            );
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.prefs_note_editor_attachment_image_prefix_title), value,
                    true, true, "args-attachment-image-prefix");
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_attachment_misc_prefix_key))) {
            String value = getComposition().app.getSettingsPreferences().getString(
                    key,
                    getString(R.string.prefs_note_editor_attachment_misc_prefix_default_value)
            );
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.prefs_note_editor_attachment_misc_prefix_title), value,
                    true, true, "args-attachment-misc-prefix");
            return true;
        } else if (key.equals(getString(R.string.prefs_editor_viewer_padding_key))) {
            // The margins are stored as a JSON float array string, for example
            // "[8.0,8.0,8.0,8.0]", which Gson turns into a four-element array.
            String stringResOr = getComposition().app.getSettingsPreferences()
                    .getString(R.string.prefs_editor_viewer_padding_key, "");

            Gson jsonMapper = new Gson();
            // With nothing stored, the "" default makes Gson return null, so the dialog receives a
            // null "args-default" array.
            float[] paddingArr = jsonMapper.fromJson(stringResOr, float[].class);

            EditorMarginsDialogFragment fragment = new EditorMarginsDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putFloatArray("args-default", paddingArr);
            fragment.setArguments(bundle);
            // The new margins arrive through onMarginsChanged once the dialog reports them.
            AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "editor-margins-dialog-fragment");
            return true;
        } else if (key.equals(getString(R.string.prefs_note_editor_text_shortcuts_key))) {
            ((FragmentNavigator) getComposition().getDrawerController().holder)
                    .restoreFragmentByTag(new PrefsTextShortcutsFragment(), "prefs-text-shortcuts-fragment");
            // Opening the sub-screen consumes the click so no default handling runs.
            return true;
        }
        // Keys not handled above fall back to the library's default click handling.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onFormatSave(FileItem fileItem) {
        // Only the content is kept; the title and Uri set up when the dialog was opened are
        // dropped here.
        String content = fileItem.getContent();
        getComposition().app.getSettingsPreferences().putString(getString(R.string.prefs_note_editor_attachment_suffix_key), content);
        showInfo(getString(R.string.toast_success));
    }

    @Override
    public void onEdited(String title, String text, String tag) {
        try {
            // The raw text, not the formatted result, is what gets stored; formatNow only produces
            // a preview for the message. If it throws, nothing is stored and the exception text is
            // shown instead.
            String result = DateFormats.formatNow(text, true);
            // Each tag matches one set by onPreferenceTreeClick. An unknown tag stores nothing but
            // still shows the preview.
            switch (tag) {
                case "args-note-prefix":
                    getComposition().app.getSettingsPreferences()
                            .putString(getString(R.string.prefs_note_editor_note_prefix_key), text);
                    break;
                case "args-attachment-audio-prefix":
                    getComposition().app.getSettingsPreferences()
                            .putString(getString(R.string.prefs_note_editor_attachment_audio_prefix_key), text);
                    break;
                case "args-attachment-drawing-prefix":
                    getComposition().app.getSettingsPreferences()
                            .putString(getString(R.string.prefs_note_editor_attachment_drawing_prefix_key), text);
                    break;
                case "args-attachment-image-prefix":
                    getComposition().app.getSettingsPreferences()
                            .putString(getString(R.string.prefs_note_editor_attachment_image_prefix_key), text);
                    break;
                case "args-attachment-misc-prefix":
                    getComposition().app.getSettingsPreferences()
                            .putString(getString(R.string.prefs_note_editor_attachment_misc_prefix_key), text);
                    break;
            }
            showInfo(result + "");
        } catch (Exception e) {
            showInfo(e.toString());
        }
    }

    @Override
    public void onMarginsChanged(float[] value) {
        PreferenceStore store = getComposition().app.getSettingsPreferences();
        // Gson writes the array in the JSON form that the padding branch of onPreferenceTreeClick
        // parses back.
        store.putString(store.context.getString(R.string.prefs_editor_viewer_padding_key), new Gson().toJson(value));
    }
}
