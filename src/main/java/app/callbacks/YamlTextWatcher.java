/*
 * Tracks the note's YAML front matter and records on the note editor whether it parses.
 * onTextChanged marks the block as edited when a change starts inside the last known range.
 * afterTextChanged re-runs the pattern and parser only on the first change or after such a mark,
 * and stores the result in the fragment's yamlValid.
 */
package app.callbacks;

import timber.log.Timber;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Range;

import java.util.regex.Matcher;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import org.eu.thedoc.valbenex.common.yaml.YamlParser;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class YamlTextWatcher implements TextWatcher {
    /**
     * Character span of the last matched front matter; it stays null until a match is found.
     */
    public Range<Integer> yamlRange;
    public boolean changed;
    public final NoteEditFragment noteEditor;

    public YamlTextWatcher(NoteEditFragment noteEditor) {
        this.noteEditor = noteEditor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        NoteEditFragment fragment = this.noteEditor;
        // only re-parse when the front matter has not been seen yet or was edited
        if (this.yamlRange != null && !this.changed) {
            return;
        }
        // When the pattern finds no match, yamlRange and yamlValid keep their old values.
        Matcher matcher = RegexPatterns.Syntax.YAML.pattern.matcher(editable);
        if (matcher.find()) {
            this.yamlRange = new Range<>(matcher.start(), matcher.end());
            String yaml = matcher.group();
            // Empty blocks are skipped and leave yamlValid as it was.
            if (!EditorTextUtils.isEmpty(yaml)) {
                try {
                    // Validity depends only on whether readValue throws.
                    YamlParser.YamlMetadata metadata = YamlParser.getInstance().mapper.readValue(yaml, YamlParser.YamlMetadata.class);
                    fragment.yamlValid = true;
                    Timber.i("yaml-is-valid \n%s", new Object[]{yaml});
                } catch (Exception e) {
                    Timber.e(e);
                    fragment.yamlValid = false;
                }
            }
        }
        this.changed = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i10, int i11) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i10, int i11) {
        Range<Integer> range = this.yamlRange;
        // Only the edit's start is tested, and Range.contains includes both ends, so with range
        // [0, 20] an edit at offset 20 counts.
        if (range == null || !range.contains(Integer.valueOf(i))) {
            return;
        }
        this.changed = true;
    }
}
