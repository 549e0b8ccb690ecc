/*
 * Shows a newly observed color string as the summary of the drawing color preference, then sets
 * that preference's icon to a fill glyph tinted with that color.
 */
package app.prefs.listeners;

import android.graphics.Color;

import androidx.lifecycle.Observer;

import app.drawables.TextIconDrawable;
import iconfont.FontTag;

import org.eu.thedoc.valbenex.screens.settings.defaultnotes.PrefsNoteFormats;

public final class FillColorObserver implements Observer {
    public final PrefsNoteFormats prefs;

    public FillColorObserver(PrefsNoteFormats prefsNoteFormats) {
        this.prefs = prefsNoteFormats;
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value must be a String, since the cast fails on any other type.
        String str = (String) obj;
        this.prefs.drawingColorPref.setSummaryProvider(preference -> str);
        try {
            PrefsNoteFormats prefsNoteFormats = this.prefs;
            TextIconDrawable textIconDrawable = new TextIconDrawable(prefsNoteFormats.requireContext(), new FontTag("miro format color fill"));
            // Color.parseColor throws on a string it cannot parse, and requireContext throws if
            // the fragment has no context; both land in the catch, so the icon stays as it was
            // while the summary already shows the new text.
            textIconDrawable.setTint(Color.parseColor(str));
            prefsNoteFormats.drawingColorPref.setIcon(textIconDrawable);
        } catch (Exception unused) {
        }
    }
}
