/*
 * Text input filter that rejects typed or pasted text unless it fully matches the path character
 * pattern.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import app.markdown.editor.RegexPatterns;

public final class MediaPathInputFilter implements InputFilter {
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the change as entered, while returning "" drops the whole inserted
        // text, not just the bad characters.
        return RegexPatterns.pathCharPattern.matcher(source).matches() ? null : "";
    }
}
