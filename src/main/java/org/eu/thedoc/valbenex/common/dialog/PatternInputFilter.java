/*
 * Drops inserted text that does not fully match KEY_PATTERN: null keeps the input and an empty
 * string discards it. Only the inserted chunk is tested, never the resulting field text.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.text.InputFilter;
import android.text.Spanned;

final public class PatternInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (GenerateKeyDialogFragment.KEY_PATTERN.matcher(source).matches()) {
            return null;
        }
        return "";
    }
}
