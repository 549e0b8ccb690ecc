/*
 * Input filter that lets text through unchanged when it fully matches VALID_INPUT and otherwise
 * replaces it with what EditorTextUtils.sanitize returns.
 */
package app.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

public final class InputSanitizeFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i10, Spanned spanned, int i11, int i12) {
        // null keeps the input unchanged
        if (RegexPatterns.VALID_INPUT.matcher(charSequence).matches()) {
            return null;
        }
        // The whole incoming sequence is matched and sanitized, not just the marked range.
        return EditorTextUtils.sanitize(charSequence.toString());
    }
}
