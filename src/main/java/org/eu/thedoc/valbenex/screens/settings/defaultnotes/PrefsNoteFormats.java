/*
 * Lets the user edit note templates kept as markdown files in the app's private ".formats" folder,
 * pick a default drawing color, choose a quick note and set the date pattern for log notes.
 * Preference clicks open dialogs through the composition's dialog component. Each dialog reports
 * back through one of the four listener interfaces, matched by a request string such as
 * "args-default-color". Results go to the settings preferences store; the color and quick-note
 * values are also pushed into two LiveData fields observed from onCreateView. onCreatePreferences
 * runs before the view exists and sets prefStore, which the callbacks rely on.
 */
package org.eu.thedoc.valbenex.screens.settings.defaultnotes;

import timber.log.Timber;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import storage.FileItem;

import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.prefs.listeners.FillColorObserver;
import app.prefs.listeners.NoteFormatObserver;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteFormatDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;

public class PrefsNoteFormats extends CompositionPreferenceFragment implements
		NoteFormatDialogFragment.FormatSaveListener,
		ColorPickerDialogFragment.ColorSelectionListener,
		NoteModelsListDialogFragment.NoteModelsListListener,
		EditorDialogFragment.OnEditListener
{

	/**
	 * Settings store taken from the app in onCreatePreferences; null before that.
	 */
	public AppPreferences prefStore;
	/**
	 * Current drawing color string, either the stored value or DoodleView.DEFAULT_COLOR, and later
	 * only a value that passed the parse check in onColorSelected.
	 */
	public final MutableLiveData<String> drawingColorLive = new MutableLiveData<>();
	public Preference drawingColorPref;
	public Preference quickNotePref;
	/**
	 * Relative filename of the chosen quick note, as stored under the quick-note key.
	 */
	public final MutableLiveData<String> quickNoteLive = new MutableLiveData<>();

	@Override
	public final void onEdited(String title, String result, String requestCode) {
		// Only the date-format editor is handled; other request codes are ignored.
		if (requestCode.equals("args-log-note-date-format")) {
			try {
				// The pattern is tried on the current time before it is stored, so a pattern that
				// throws here is never saved.
				String dateText = DateFormats.formatNow(result, true);
				prefStore.putString(getString(R.string.prefs_note_formats_log_date_format_key), result);
				// Shows the sample date so the user can check the pattern.
				showInfo(""+dateText);
			} catch (Exception e) {
				// On failure the exception text is shown and the stored pattern stays as it was.
				showInfo(e.toString());
			}
		}
 	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both observers are tied to the view lifecycle, so they detach when the view is destroyed
		// and then get the latest value once the view becomes active, including values set earlier
		// in onCreatePreferences.
		LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
		FillColorObserver observer = new FillColorObserver(this);
		drawingColorLive.observe(lifecycleOwner, observer);

		LifecycleOwner lifecycleOwner2 = getViewLifecycleOwner();
		NoteFormatObserver observer2 = new NoteFormatObserver(this);
		quickNoteLive.observe(lifecycleOwner2, observer2);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onCancelled() {
		showInfo(getString(R.string.toast_cancel));
	}

	@Override
	public final void onCreatePreferences(android.os.Bundle savedInstanceState, String s) {
		prefStore = getComposition().app.getSettingsPreferences();
		// Set before inflating so the inflated preferences read and write the "_settings" file.
		getPreferenceManager().setSharedPreferencesName("_settings");
		setPreferencesFromResource(R.xml.prefs_note_formats, s);

		drawingColorPref = getPreferenceManager().getPreferenceScreen().findPreference(getString(R.string.prefs_note_formats_drawing_default_color_key));
		// Falls back to DoodleView.DEFAULT_COLOR when no color has been stored.
		String color = getComposition().app.getSettingsPreferences().getString(getString(R.string.prefs_note_formats_drawing_default_color_key), DoodleView.DEFAULT_COLOR);
		drawingColorLive.setValue(color);

		quickNotePref = getPreferenceManager().getPreferenceScreen().findPreference(getString(R.string.prefs_quick_note_key));
		String quickNote = getComposition().app.getSettingsPreferences().getString(R.string.prefs_quick_note_key);
		quickNoteLive.setValue(quickNote);
	}

	@Override
	public final void onFormatSave(FileItem noteFormat) {
		String body = noteFormat.getContent();
		File file = noteFormat.getFile();
		// An existing template is removed before it is rewritten; a failed delete is not logged,
		// and the write is still attempted.
		if (file.exists()) {
			if (file.delete()) {
				Timber.i("> deleted %s", noteFormat.getTitle());
			}
		}
		try {
			DocumentFiles.writeFile(file, body);
			showInfo(getString(R.string.toast_success));
		} catch (Exception e) {
			// Write errors go through onMessage, while success uses showInfo.
			onMessage(e.toString());
		}
	}

	@Override
	public final boolean onPreferenceTreeClick(Preference preference) {
		String key = preference.getKey();
		// Each template key maps to a format name that showNoteFormatDialog switches on; returning
		// true marks the click as handled.
		if (key.equals(getString(R.string.prefs_bookmark_note_key))) {
			showNoteFormatDialog( "bookmark");
			return true;
		} else if (key.equals(getString(R.string.prefs_web_clipper_note_key))) {
			showNoteFormatDialog( "web-clipper");
			return true;
		} else if (key.equals("prefs_default_notes_twitter")) {
			showNoteFormatDialog( "twitter");
			return true;
		} else if (key.equals(getString(R.string.prefs_video_note_key))) {
			showNoteFormatDialog( "video");
			return true;
		} else if (key.equals(getString(R.string.prefs_quick_note_key))) {

			// The action string passed here is the one onModelChosen checks before it stores the
			// selection.
			getComposition().fragmentComponents.getDialog()
					.showNoteLinksDialog( getChildFragmentManager(),"","", true, "action-select-quick-note");
			return true;

		} else if (key.equals(getString(R.string.prefs_note_formats_drawing_default_color_key))) {
			// Tag "args-default-color" is what onColorSelected matches; the picker starts from the
			// current live color.
			getComposition().fragmentComponents.getDialog()
					.showColorPickerDialog( getChildFragmentManager(), 0, drawingColorLive.getValue(), "args-default-color");
			return true;

		} else if (key.equals(getString(R.string.prefs_note_formats_log_date_format_key))) {
			// The editor is filled with the stored pattern, or the default resource when none is
			// set; the edited text returns to onEdited under "args-log-note-date-format".
			getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(
					getChildFragmentManager(),
					getString(R.string.prefs_note_formats_log_date_format_title),
					prefStore.getString(key, getString(R.string.prefs_note_formats_log_date_format_default)),
					true, false,
					"args-log-note-date-format"
			);
 			// Unlike the other branches, this one reports the click as not handled.
 			return false;
		}
		return false;
	}

	/**
	 * Maps a format name to its template file and to the template variables offered in the dialog.
	 * An unknown name leaves file null, so only the debug log runs.
	 */
	public final void showNoteFormatDialog(@NonNull String format) {
		File dir = new File(requireContext().getFilesDir(), ".formats");
		// The "twitter" case never sets a title, so its dialog gets an empty one.
		String title = "";
		File file = null;
		ArrayList<String> availableKeys = new ArrayList<>();
		switch (format) {
			case "web-clipper":
				title = getString(R.string.action_bar_web_clipper_note);
				file = new File(dir, "web-clipper.md");
				availableKeys.addAll(Arrays.asList(
						VariableExpander.TemplateVariable.TITLE.word,
						VariableExpander.TemplateVariable.URL.word,
						VariableExpander.TemplateVariable.SOURCE.word
				));
				break;
			case "bookmark":
				title = getString(R.string.action_bar_bookmark_note);
				file = new File(dir, "bookmark.md");
				availableKeys.addAll(Arrays.asList(
						VariableExpander.TemplateVariable.TITLE.word,
						VariableExpander.TemplateVariable.URL.word
				));
				break;
			case "twitter":
				file = new File(dir, "tweet.md");
				availableKeys.addAll(Arrays.asList(
						VariableExpander.TemplateVariable.TITLE.word,
						VariableExpander.TemplateVariable.URL.word
				));
				break;
			case "video":
				title = getString(R.string.action_bar_video_note);
				file = new File(dir, "video.md");
				availableKeys.addAll(Arrays.asList(
						VariableExpander.TemplateVariable.TITLE.word,
						VariableExpander.TemplateVariable.VIDEO_ID.word,
						VariableExpander.TemplateVariable.VIDEO_URL.word,
						VariableExpander.TemplateVariable.CHANNEL_ID.word,
						VariableExpander.TemplateVariable.AUTHOR.word,
						VariableExpander.TemplateVariable.AUTHOR_URL.word,
						VariableExpander.TemplateVariable.THUMBNAIL_URL.word,
						VariableExpander.TemplateVariable.LIKE_COUNT.word,
						VariableExpander.TemplateVariable.DATE_PUBLISHED.word
				));
		}
		// Nothing here creates a missing template; without the file the dialog is skipped.
		if (file != null && file.exists()) {
			try {

				FileItem mdNote = new FileItem(file);
				 getComposition().fragmentComponents.getDialog()
						.showNoteFormatDialog( getChildFragmentManager(), title, mdNote, availableKeys);

			} catch (Exception e) {
				// Builds the error text by putting the exception text into the toast_error format
				// string.
				String text = String.format(
						getString(R.string.toast_error),
						e.toString()
				);
				Timber.e(e);
				createDataStore().show(text, "error");
			}
		} else {
			Timber.d("file doesn't exist.");
		}
	}

	@Override
	public final void onModelChosen(@NonNull String repo, @NonNull String action, Note record) {
		if (action.equals("action-select-quick-note")) {
			// Only file records are accepted; the id, relative filename and repo go under three
			// separate keys before the live value is updated.
			if (record.isFile()) {
				getComposition().app.getSettingsPreferences()
						.putLong(getString(R.string.prefs_quick_note_id), record.id);
				getComposition().app.getSettingsPreferences()
						.putString(getString(R.string.prefs_quick_note_key), record.relativeFilename);
				getComposition().app.getSettingsPreferences()
						.putString(getString(R.string.prefs_quick_note_repo_key), repo);
				showInfo(getString(R.string.toast_success));
				quickNoteLive.setValue(record.relativeFilename);
			} else {
				onMessage("Please select note file");
			}
		}
	}

	@Override
	public final void onModelAction(@NonNull String repo, @NonNull String action) {

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Shown on every resume, including when returning from a dialog.
		showSnackbar(getString(R.string.prefs_group_default_notes_title));
	}

	@Override
	public final void onColorSelected(int source, @NonNull String color, String tag) {
		// Picks of other colors, under other tags, are ignored.
		if (tag.equals("args-default-color")) {
			try {
				// Called only to validate: Color.parseColor throws for a string it cannot parse,
				// so nothing is stored. For example "#FF0000" passes and "red-ish" is rejected.
				Color.parseColor(color);
				getComposition().app.getSettingsPreferences()
						.putString(getString(R.string.prefs_note_formats_drawing_default_color_key), color);
				drawingColorLive.setValue(color);
			} catch (Exception e) {
				showInfo(getString(R.string.dialog_color_picker_error_invalid_color));
				return;
			}
		}
	}

}
