/*
 * Serves as the root settings screen: it loads the main preference XML into the "_settings" file
 * and turns clicks on its group entries into navigation to the matching sub-screen. Navigation
 * goes through the holder of the drawer controller fetched in onCreatePreferences, so that call
 * must happen before any click. While the screen is resumed it also listens to the settings file.
 * When the language preference changes, it applies the new locale and may recreate the activity.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import installation.CrossProcessLock;

import fragments.FragmentNavigator;

import app.services.BaseActivity;

import org.eu.thedoc.storage.screens.StorageFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.btnorder.EditorToolbarFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.screens.keymanager.KeyFragment;
import org.eu.thedoc.valbenex.screens.settings.audio.PrefsAudioFragment;
import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;
import org.eu.thedoc.valbenex.screens.settings.defaultnotes.PrefsNoteFormats;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsFragment;
import org.eu.thedoc.valbenex.screens.settings.synchronization.SynchronizationFragment;

import app.markdown.editor.LocaleUtils;

import app.theme.ThemeApplier;

public class SettingsFragment extends CompositionPreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Set from the composition's drawer controller in onCreatePreferences. onPreferenceTreeClick
     * casts its holder to FragmentNavigator, so a holder of any other type fails there with
     * ClassCastException.
     */
    public CrossProcessLock fragmentHost;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String s) {
        fragmentHost = getComposition().getDrawerController();
        // Must come before setPreferencesFromResource so the inflated preferences bind to the
        // "_settings" file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs, s);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showSnackbar(getString(R.string.action_settings));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Registration is paired between onResume and onPause, so language changes are acted on only
     * while this screen is in the foreground; changes made while it is paused trigger nothing
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key fails this equals test and is ignored.
        if (getString(R.string.prefs_language_key).equals(key)) {
            // Falls back to "en" when the key is absent, for example after the file has been
            // cleared.
            String language = sharedPreferences.getString(getString(R.string.prefs_language_key), "en");
            // The locale is set on every change and on all API levels; only the recreation below
            // depends on the version and on the language the applier already holds.
            LocaleUtils.setLocale(getContext(), language);
            ThemeApplier themeManager = ((BaseActivity) requireActivity()).themeManager;
            // recreate only below API 33; the applier keeps the applied language code
            if (!themeManager.languageCode.equals(language) && Build.VERSION.SDK_INT < 33) {
                // Example: switching from "en" to "de" on API 30 recreates the activity; choosing
                // the code the applier already holds, or any change on API 33 or higher, does not.
                themeManager.activity.recreate();
            }
        }
    }

    /**
     * Each recognized group key opens one sub-screen under a fixed tag and returns true to consume
     * the click.
     */
    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference preference) {
        String key = preference.getKey();
        // The cast happens on every click and relies on fragmentHost having been set during
        // preference creation.
        FragmentNavigator fm = (FragmentNavigator) fragmentHost.holder;
        if (getString(R.string.prefs_group_app_display_key).equals(key)) {
            Fragment fragment = new PrefsDisplayFragment();
            // Several targets get an empty Bundle rather than null arguments. A target that calls
            // requireArguments, as SynchronizationFragment does, throws IllegalStateException
            // without one.
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "prefs-display-fragment");
            return true;
        } else
        if (getString(R.string.prefs_group_notes_list_key).equals(key)) {
            fm.restoreFragmentByTag(new PrefsNotesListFragment(), "prefs-notes-list-fragment");
            return true;
        } else
        if (getString(R.string.prefs_group_notes_key).equals(key)) {
            fm.restoreFragmentByTag(new PrefsNoteEditViewFragment(), "prefs-note-edit-view-fragment");
            return true;
        } else if (getString(R.string.pref_sync_auto_key).equals(key)) {
            Fragment fragment = new SynchronizationFragment();
            Bundle arguments = new Bundle();
            // An empty repo name makes SynchronizationFragment treat this as the default
            // repository, so it uses the "_settings" file and the prefs_sync layout.
            arguments.putString("args-repo", "");
            fragment.setArguments(arguments);
            fm.restoreFragmentByTag(fragment, "synchronization-fragment");
            return true;
        } else if (getString(R.string.prefs_group_recycle_bin_key).equals(key)) {
            Fragment fragment = new PrefsRecycleBin();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "prefs-recycle-bin-fragment");
            return true;
        } else if (getString(R.string.prefs_group_app_security_key).equals(key)) {
            Fragment fragment = new PrefsSecurityFragment();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "prefs-security-fragment");
            return true;
        } else if (getString(R.string.prefs_key_shortcuts_key).equals(key)) {
            fm.restoreFragmentByTag(new KeyShortcutsFragment(), "key-shortcuts-fragment");
            return true;
        } else if (getString(R.string.prefs_group_backup_key).equals(key)) {
            Fragment fragment = new PrefsBackupFragment();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "prefs-backup-fragment");
            return true;
        } else if (getString(R.string.prefs_group_audio_key).equals(key)) {
            Fragment fragment = new PrefsAudioFragment();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "prefs-audio-fragment");
            return true;
        } else if (getString(R.string.prefs_group_default_notes_key).equals(key)) {
            Fragment fragment = new PrefsNoteFormats();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment,"prefs-note-formats-fragment");
            return true;
        } else if (getString(R.string.prefs_group_identities_key).equals(key)) {
            fm.restoreFragmentByTag(new KeyFragment(),"keys-fragment-string");
            return true;
        } else if (getString(R.string.prefs_group_app_storage_manager_key).equals(key)) {
            fm.restoreFragmentByTag(new StorageFragment(),"storage-fragment-string");
            return true;
        } else if (getString(R.string.prefs_group_misc_key).equals(key)) {
            fm.restoreFragmentByTag(new PrefsMiscFragment(),"prefs-misc-fragment");
            return true;
        } else if (getString(R.string.prefs_group_editor_toolbar_key).equals(key)) {
            Fragment fragment = new EditorToolbarFragment();
            fragment.setArguments(new Bundle());
            fm.restoreFragmentByTag(fragment, "editor-toolbar-fragment");
            return true;
        } else {
            // Unmatched keys fall through to the base class, whose result is returned.
            return super.onPreferenceTreeClick(preference);
        }
    }

}
