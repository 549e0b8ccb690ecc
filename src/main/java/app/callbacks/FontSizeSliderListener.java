/*
 * Slider listener that applies a user-chosen font size to the note editor and saves it under the
 * font size preference key. Programmatic slider changes are ignored.
 */
package app.callbacks;

import com.google.android.material.slider.Slider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class FontSizeSliderListener implements Slider.OnChangeListener {

	public final NoteEditFragment noteFragment;

	public FontSizeSliderListener(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final void onValueChange(Slider slider, float value, boolean fromUser) {
		if (fromUser) {
			NoteEditFragment noteFragment = this.noteFragment;
			noteFragment.editor.setTextSize(value);
			// The stored value is truncated, so a slider value of 14.7 is applied as 14.7 but
			// saved as 14.
			noteFragment.settings.putInt(noteFragment.getString(R.string.prefs_editor_font_size_key), (int) value);
		}
	}
}
