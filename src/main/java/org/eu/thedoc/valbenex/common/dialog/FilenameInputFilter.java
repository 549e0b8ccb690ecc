/*
 * Filters typed file-name text: input that fully matches the allowed title pattern is kept as
 * typed, anything else is replaced by its sanitized form.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

public final class FilenameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells InputFilter to keep the source unchanged; only source is checked,
        // never the text already in dest.
        return RegexPatterns.titleCharPattern.matcher(source).matches()
                ? null : EditorTextUtils.sanitizeFileName(source.toString());
    }
}
