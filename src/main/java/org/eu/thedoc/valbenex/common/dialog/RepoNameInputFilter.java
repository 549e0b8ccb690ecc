/*
 * Rejects typed or pasted text for a repository name unless it fully matches titleCharPattern.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import app.markdown.editor.RegexPatterns;

public final class RepoNameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Under the InputFilter contract, null keeps the change and "" drops it; the whole source
        // is matched, not only start to end.
        return RegexPatterns.titleCharPattern
                .matcher(source).matches() ? null : "";
    }
}
