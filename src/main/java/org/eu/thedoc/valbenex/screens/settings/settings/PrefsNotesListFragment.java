/*
 * Builds the note-list card settings screen and keeps one LiveData per numeric setting, whose
 * observers copy the value into that preference's summary. onCreatePreferences reads the stored
 * values and seeds the LiveData. onCreateView, which runs after it, attaches observers bound to
 * the view lifecycle, so each summary shows the seeded value once the view starts. Clicks open
 * integer dialogs with fixed ranges. Their results come back through onValueChanged, which writes
 * the preference and pushes the value into the matching LiveData. The static read helpers give
 * other code the same values with defaults taken from dimension resources.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import app.markdown.editor.DensityUtils;
import org.eu.thedoc.basemodule.screens.dialogs.IntegerDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

public class PrefsNotesListFragment extends CompositionPreferenceFragment implements RepoListDialogFragment.RepoSelectionCallback, IntegerDialogFragment.OnIntegerChangeListener {
    /**
     * These references are assigned in onCreatePreferences and used by the summary observers and
     * by onRepoPicked; they are null until then.
     */
    public Preference lastRepoPreference;
    public Preference textSizePreference;
    public Preference contentSizePreference;
    public Preference contentWordLimitPreference;
    public Preference cornerSizePreference;
    public Preference paddingPreference;

    /**
     * Each holds the value in the unit the user edits (dp for the sizes, a count for the word
     * limit); the summary shows it unchanged.
     */
    public final MutableLiveData<Integer> cornerSizeLive = new MutableLiveData<>();
    public final MutableLiveData<Integer> textSizeLive = new MutableLiveData<>();
    public final MutableLiveData<Integer> paddingLive = new MutableLiveData<>();
    public final MutableLiveData<Integer> contentSizeLive = new MutableLiveData<>();
    public final MutableLiveData<Integer> contentWordLimitLive = new MutableLiveData<>();

    /**
     * Assigned in onCreatePreferences; onRepoPicked and onValueChanged depend on that having run
     * first.
     */
    public AppPreferences preferences;

    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
        preferences = getComposition().app.getSettingsPreferences();
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_note_list, rootKey);

        /*
        Last repository section
         */
        lastRepoPreference = findPreference(getString(R.string.prefs_load_last_repo_value_key));
        // "Not Selected" is shown until a repository is picked and stored.
        String lastRepo = getComposition().app.getSettingsPreferences().getString(
                getString(R.string.prefs_load_last_repo_value_key),
                "Not Selected");
        lastRepoPreference.setSummary(lastRepo);

        /*
        Card view Section
         */
        // Corner sizes
        cornerSizePreference = findPreference(getString(R.string.prefs_notelist_cardview_display_corner_size_key));
        // readCornerSize returns the stored value passed through dpToPx, so pxToDp is applied here
        // to get back to the stored unit that the dialog edits.
        Integer cornerSize = DensityUtils.pxToDp(requireContext(), readCornerSize(requireContext(), preferences));
        cornerSizeLive.setValue(cornerSize);

        // padding
        paddingPreference = findPreference(getString(R.string.prefs_notelist_cardview_display_padding_key));
        // Same round trip as the corner size: readPadding yields pixels, and they are converted
        // back for display and editing.
        Integer padding = DensityUtils.pxToDp(requireContext(), readPadding(requireContext(), preferences));
        paddingLive.setValue(padding);

        // text size
        textSizePreference = findPreference(getString(R.string.prefs_notelist_cardview_display_text_size_key));
        // readTextSize already returns the stored unit with no pixel conversion, so no round trip
        // is needed.
        Integer sizeInDP = readTextSize(requireContext(), preferences);
        textSizeLive.setValue(sizeInDP);

        // content size
        contentSizePreference = findPreference(getString(R.string.prefs_notelist_cardview_display_content_size_key));
        Integer contentSize = readContentSize(requireContext(), preferences);
        contentSizeLive.setValue(contentSize);

        // word limit size
        contentWordLimitPreference = findPreference(getString(R.string.prefs_notelist_cardview_display_content_word_length_key));
        Context context = requireContext();
        // getInt takes the default first and the key second, the reverse of getString.
        Integer contentWordSize = preferences.getInt(
                context.getResources().getInteger(R.integer.card_view_note_content_word_limit_default),
                context.getString(R.string.prefs_notelist_cardview_display_content_word_length_key)
        );
        contentWordLimitLive.setValue(contentWordSize);
    }

    /**
     * The default is the dimension resource converted from pixels to dp; a stored value is
     * returned as is, with no pixel conversion.
     */
    public static int readContentSize(Context context, AppPreferences prefs) {
        String propName = context.getString((R.string.prefs_notelist_cardview_display_content_size_key));
        Integer defaultContentSizeInDP = DensityUtils.pxToDp(context, context.getResources().getDimensionPixelSize(R.dimen.card_view_note_content_size));
        return prefs.getInt(defaultContentSizeInDP, propName);
    }

    /**
     * Unlike readContentSize, the result is in pixels: the stored dp value, or the dp-converted
     * default, goes through dpToPx before it is returned.
     */
    public static int readCornerSize(Context context, AppPreferences prefs) {
        String propName = context.getString(R.string.prefs_notelist_cardview_display_corner_size_key);
        Integer defaultSize = DensityUtils.pxToDp(context, context.getResources().getDimensionPixelSize(R.dimen.card_view_note_corner_size));
        return DensityUtils.dpToPx(context, prefs.getInt(defaultSize, propName));
    }

    /**
     * Same scheme as readCornerSize: dp is stored, with a default taken from the title padding
     * dimension, and pixels are returned.
     */
    public static int readPadding(Context context, AppPreferences prefs) {
        String propName = context.getString(R.string.prefs_notelist_cardview_display_padding_key);
        Integer defaultSize = DensityUtils.pxToDp(context, context.getResources().getDimensionPixelSize(R.dimen.card_view_note_title_padding));
        return DensityUtils.dpToPx(context, prefs.getInt(defaultSize, propName));
    }

    /**
     * Returns the stored dp value, or the dimension default converted to dp; it is not converted
     * to pixels.
     */
    public static int readTextSize(Context context, AppPreferences prefs) {
        String propName = context.getString(R.string.prefs_notelist_cardview_display_text_size_key);
        Integer defaultSizeInDP = DensityUtils.pxToDp(context, context.getResources().getDimensionPixelSize(R.dimen.card_view_note_text_size));
        return prefs.getInt(defaultSizeInDP, propName);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSnackbar(getString(R.string.prefs_group_notes_list_title));
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // A preference without a key, such as a category header, is reported as not handled and
        // skips the default handling.
        if (key == null) return false;
        if (key.equals(getString(R.string.prefs_load_last_repo_value_key))) {
            // The picked repository comes back through onRepoPicked with this request code; the
            // null argument is passed through to showRepoListDialog unchanged.
            getComposition().fragmentComponents.getDialog().showRepoListDialog(
                    getChildFragmentManager(),
                    "action-repository-select",
                    null
            );
            return true;
        } else if (key.equals(getString(R.string.prefs_notelist_cardview_display_corner_size_key))) {
            // The range 0 to 16 applies to the stored dp value; the dialog opens at the current
            // LiveData value.
            getComposition().fragmentComponents.getDialog().showIntegerDialog(
                    getChildFragmentManager(), 0, 16,
                    cornerSizeLive.getValue(), "req-code-corner-size"
            );
            return true;
        } else if (key.equals(getString(R.string.prefs_notelist_cardview_display_padding_key))) {
            getComposition().fragmentComponents.getDialog().showIntegerDialog(
                    getChildFragmentManager(), 0, 16,
                    paddingLive.getValue(), "req-code-padding"
            );
            return true;
        } else if (key.equals(getString(R.string.prefs_notelist_cardview_display_text_size_key))) {
            Integer current;
            int min = 10;
            int max = 24;
            // Below the minimum, the dialog opens at 10, so a stored 8 shows as 10; a value above
            // 24 is passed through unchanged.
            if (textSizeLive.getValue() < min) current = min;
            else current = textSizeLive.getValue();
            getComposition().fragmentComponents.getDialog().showIntegerDialog(
                    getChildFragmentManager(), min, max, current, "req-code-text-size"
            );
            return true;
        } else if (key.equals(getString(R.string.prefs_notelist_cardview_display_content_size_key))) {
            Integer current;
            int min = 10;
            int max = 24;
            // The same lower clamp as text size: a stored content size under 10 opens the dialog
            // at 10.
            if (contentSizeLive.getValue() < min) current = min;
            else current = contentSizeLive.getValue();
            getComposition().fragmentComponents.getDialog().showIntegerDialog(
                    getChildFragmentManager(), min, max, current, "req-code-content-size"
            );
            return true;
        } else if (key.equals(getString(R.string.prefs_notelist_cardview_display_content_word_length_key))) {
            // Word limits are chosen from 0 to 250, starting from the current value.
            int max = 250;
            getComposition().fragmentComponents.getDialog().showIntegerDialog(getChildFragmentManager(), 0, max,
                    contentWordLimitLive.getValue(), "req-code-content-word-limit");
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onRepoPicked(RepositoryModel notebookModel, String subFolderUri, String requestCode) {
        // Other request codes are ignored, so only this screen's own repository dialog updates the
        // preference.
        if (requestCode.equals("action-repository-select")) {
            preferences.putString(
                    getString(R.string.prefs_load_last_repo_value_key),
                    notebookModel.getTitle());
            // The subfolder Uri is stored next to the title, so both describe the same pick.
            preferences.putString(
                    getString(R.string.prefs_load_last_repo_subfolder_value_key), subFolderUri);
            // The summary is set directly, since the repository has no LiveData.
            lastRepoPreference.setSummary(notebookModel.getTitle());
        }
    }

    @Override
    public void onValueChanged(int value, String requestCode) {
        // Each request code matches one passed to showIntegerDialog in onPreferenceTreeClick; any
        // other code is ignored.
        switch (requestCode) {
            case "req-code-corner-size":
                preferences.putInt(
                        getString(R.string.prefs_notelist_cardview_display_corner_size_key),
                        value);
                // postValue hands the update to the main thread, so the summary changes a little
                // later; the three cases below use setValue and update at once.
                cornerSizeLive.postValue(value);
                break;
            case "req-code-padding":
                preferences.putInt(getString(R.string.prefs_notelist_cardview_display_padding_key), value);
                paddingLive.postValue(value);
                break;
            case "req-code-text-size":
                preferences.putInt(getString(R.string.prefs_notelist_cardview_display_text_size_key), value);
                textSizeLive.setValue(value);
                break;
            case "req-code-content-size":
                preferences.putInt(getString(R.string.prefs_notelist_cardview_display_content_size_key), value);
                contentSizeLive.setValue(value);
                break;
            case "req-code-content-word-limit":
                preferences.putInt(getString(R.string.prefs_notelist_cardview_display_content_word_length_key), value);
                contentWordLimitLive.setValue(value);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observers bound to the view lifecycle are removed when the view is destroyed, so they
        // never touch a preference after that. Because onCreatePreferences has already seeded
        // every LiveData, each observer fires with the stored value once the view starts.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        cornerSizeLive.observe(viewLifecycleOwner, value -> cornerSizePreference.setSummary(String.valueOf(value)));

        LifecycleOwner viewLifecycleOwner1 = getViewLifecycleOwner();
        paddingLive.observe(viewLifecycleOwner1, value -> paddingPreference.setSummary(String.valueOf(value)));

        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        textSizeLive.observe(viewLifecycleOwner3, value -> textSizePreference.setSummary(String.valueOf(value)));

        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        contentSizeLive.observe(viewLifecycleOwner4, value -> contentSizePreference.setSummary(String.valueOf(value)));

        LifecycleOwner viewLifecycleOwner5 = getViewLifecycleOwner();
        contentWordLimitLive.observe(viewLifecycleOwner5, value -> contentWordLimitPreference.setSummary(String.valueOf(value)));

        // The view itself comes from the parent class unchanged; only the observers are added
        // here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
