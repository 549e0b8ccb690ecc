/*
 * Slider listener that applies a user-chosen line spacing to the note editor and saves it under
 * the line spacing preference key. Programmatic slider changes are ignored.
 */
package app.callbacks;

import com.google.android.material.slider.Slider;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class LineSpacingSliderListener implements Slider.OnChangeListener {

	public final NoteEditFragment noteFragment;

	public LineSpacingSliderListener(NoteEditFragment noteFragment) {
		this.noteFragment = noteFragment;
	}

	@Override
	public final void onValueChange(Slider slider, float value, boolean fromUser) {
		if (fromUser) {
			NoteEditFragment noteFragment = this.noteFragment;
			// The slider value is doubled into extra spacing with a multiplier of 1, while the
			// saved value is truncated. For example, 3.5 gives extra spacing of 7.0 and is saved
			// as 3.
			noteFragment.editor.setLineSpacing(value * 2.0f, 1.0f);
			noteFragment.settings.putInt(noteFragment.getString(R.string.prefs_line_spacing_key), (int) value);
		}
	}
}
