/*
 * Lets the user view and change text shortcuts, stored in the app settings store as a map from
 * shortcut to action name. A click on one of five action preferences inverts the stored map, or
 * the defaults when nothing is stored, to find that action's current shortcut. It then opens an
 * editor dialog seeded with that shortcut. The dialog result comes back through onEdited, which
 * validates the input, rebuilds the map and writes it back as one JSON string.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.Gson;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.MediaTypes;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

import app.markdown.editor.EditorTextUtils;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import filterlist.TermPredicate;

public class PrefsTextShortcutsFragment extends CompositionPreferenceFragment implements EditorDialogFragment.OnEditListener {

    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, @Nullable String s) {
        // Must come before setPreferencesFromResource so the inflated preferences bind to the
        // "_settings" file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_text_shortcuts, s);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showSnackbar(getString(R.string.prefs_note_editor_text_shortcuts_title));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        String key = preference.getKey();
        AppPreferences preferenceStore = getComposition().app.getSettingsPreferences();
        Map<String, String> shortcuts = preferenceStore.getTextShortcuts();
        // A null result means nothing is stored yet, so the defaults are used; the source map is
        // only read, never modified. Collectors.toMap in the next statement throws
        // IllegalStateException if two shortcuts name the same action, so the inversion expects
        // each action to appear once.
        Map<String, String> temp = shortcuts != null ? shortcuts : MediaTypes.DEFAULTS;
        // inverted map: action -> shortcut
        Map<String, String> elements = temp.entrySet()
                .stream()
                .collect(Collectors.toMap(map -> map.getValue(),
                        map -> map.getKey()));
        // Each branch looks up the current shortcut for one action name (null if that action has
        // none) and passes the same action name as the dialog's final argument.
        if (key.equals(getString(R.string.prefs_text_shortcuts_insert_tag_key))) {
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.prefs_text_shortcuts_insert_tag_title),
                    elements.get("shortcut-tag"),
                    true,
                    false,
                    "shortcut-tag");
        } else if (key.equals(getString(R.string.prefs_text_shortcuts_insert_author_key))) {
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.prefs_text_shortcuts_insert_author_title),
                    elements.get("shortcut-author"),
                    true,
                    false,
                    "shortcut-author");
        } else if (key.equals(getString(R.string.prefs_text_shortcuts_insert_note_link_key))) {
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.prefs_text_shortcuts_insert_note_link_title),
                    elements.get("shortcut-note-link"),
                    true,
                    false,
                    "shortcut-note-link");
        } else if (key.equals(getString(R.string.prefs_text_shortcuts_open_text_snippets_key))) {
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.prefs_text_shortcuts_open_text_snippets_title),
                    elements.get("shortcut-text-snippets"),
                    true,
                    false,
                    "shortcut-text-snippets");
        } else if (key.equals(getString(R.string.prefs_text_shortcuts_open_draft_notes_key))) {
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.prefs_text_shortcuts_open_draft_notes_title),
                    elements.get("shortcut-draft-note"),
                    true,
                    false,
                    "shortcut-draft-note");
        } else {
            // Keys not handled here go to the base class, whose result is returned; handled keys
            // return true to consume the click.
            return super.onPreferenceTreeClick(preference);
        }
        return true;
    }


    /**
     * A valid shortcut is one or more two-character groups separated by single spaces, for example
     * "ab" or "ab cd". Invalid input shows an error message and returns without touching the
     * store.
     */
    @Override
    public void onEdited(String s, String shortcut, String text) {
        final List<MediaTypes> defaultValues = MediaTypes.ALL;
        // The trailing-space test is needed because String.split drops trailing empty strings: "ab
        // " would split to just ["ab"] and pass the length loop. Leading and doubled spaces are
        // rejected here with the same message.
        if (EditorTextUtils.isBlank(shortcut) || shortcut.startsWith(" ") || shortcut.endsWith(" ") || shortcut.contains("  ")) {
            onMessage(getString(R.string.prefs_text_shortcuts_fragment_error_shortcut_should_contain_two_characters));
            return;
        }
        // Every token must be exactly two characters: "ab cd" passes, while "abc" or "ab c" fail
        // at the first bad token.
        for (String s1 : shortcut.split(" ")) {
            if (s1.length() == 2) continue;
            onMessage(getString(R.string.prefs_text_shortcuts_fragment_error_shortcut_should_contain_two_characters));
            return;
        }

        AppPreferences preferenceStore = getComposition().app.getSettingsPreferences();
        Map<String, String> temp = preferenceStore.getTextShortcuts();
        if (temp == null) {
            temp = MediaTypes.DEFAULTS;
        }
        // Copying into a fresh HashMap leaves the stored or default map unchanged while entries
        // are removed and added.
        HashMap<String, String> shortcuts = new HashMap<>(temp);
        // The removal runs before the put, so TermPredicate, given the action name and 1, cannot
        // remove the new pair.
        shortcuts.entrySet().removeIf(new TermPredicate(text, 1));
        // Because the map is keyed by shortcut, reusing a shortcut already bound to another action
        // replaces that binding.
        shortcuts.put(shortcut, text);

        preferenceStore = getComposition().app.getSettingsPreferences();
        // The whole map is serialized with Gson and saved as one string under the text-shortcuts
        // key, replacing any previous value.
        preferenceStore.putString(preferenceStore.context.getString(R.string.prefs_text_shortcuts_key), new Gson().toJson(shortcuts));
    }
}
