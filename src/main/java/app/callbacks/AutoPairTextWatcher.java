/*
 * Watches typing in an editor for two-character combinations that map to editor commands, runs the
 * matching command and deletes the typed characters. The constructor builds the
 * combination-to-command map. onTextChanged keeps the last typed character in lastOpener and
 * checks it with the next one. afterTextChanged reports every edit to the note editor. The busy
 * flag stops the watcher from reacting to its own deletion, which fires onTextChanged again.
 */
package app.callbacks;

import timber.log.Timber;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eu.thedoc.valbenex.databases.models.MediaTypes;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class AutoPairTextWatcher implements TextWatcher {
    /**
     * The previous typed character; a space means there is none, so a space can never start a
     * combination.
     */
    public char lastOpener = ' ';
    public boolean busy = false;
    public final AppCompatEditText editText;
    public final NoteEditFragment noteEditor;
    public final boolean autoPair;
    public final Map<String, String> pairs;

    public AutoPairTextWatcher(AppCompatEditText editText, boolean autoPair, Map map, NoteEditFragment noteEditor) {
        this.editText = editText;
        this.noteEditor = noteEditor;
        this.autoPair = autoPair;
        Map<String, String> uniqueMap;
        if (map == null) {
            // With no map given, the default pairs are used as they are.
            uniqueMap = MediaTypes.DEFAULT_PAIRS;
        } else {
            uniqueMap = new HashMap<>();
            // each key may list several two-character combinations separated by spaces
            for (Map.Entry<String, String> stringStringEntry : (Set<Map.Entry<String, String>>) map.entrySet()) {
                // Keys are split on single spaces and only two-character parts are kept, so a key
                // "(( [[" maps both combinations to one command while "(((" is dropped; a later
                // entry overwrites an earlier one with the same combination.
                for (String s : stringStringEntry.getKey().split(" ")) {
                    if (s.length() == 2) {
                        uniqueMap.put(s, stringStringEntry.getValue());
                    }
                }
            }
        }
        this.pairs = uniqueMap;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs for every change, including the watcher's own deletions, whether or not autoPair is
        // on.
        this.noteEditor.onTextEdited("afterTextChanged", true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Map<String, String> pairs = this.pairs;
        // Reentry guard: the delete below edits the same text while busy is true, and that nested
        // call returns here without touching lastOpener.
        if (this.busy) {
            return;
        }
        if (this.autoPair && this.editText.isFocused()) {
            // Deletions (count 0), empty text and a start at or past the end skip detection and
            // reset lastOpener below.
            if (charSequence != null && charSequence.length() != 0 && count != 0 && start < charSequence.length()) {
                try {
                    this.busy = true;
                    // Only insertions and one-character replacements are handled; larger
                    // replacements return without updating lastOpener.
                    if (before != 0 && before != 1) {
                        return;
                    }
                    int end = start + before;
                    if (end >= charSequence.length()) {
                        return;
                    }
                    char typed;
                    // For a one-character replacement the character at start + 1 is read; for a
                    // pure insertion, the one at start.
                    if (before == 1) {
                        typed = charSequence.charAt(end);
                    } else {
                        typed = charSequence.charAt(start);
                    }
                    char previous = this.lastOpener;
                    if (previous != ' ') {
                        // Example: lastOpener '[' followed by typed '[' forms "[[", which is then
                        // looked up in pairs.
                        String combination = String.valueOf(new char[]{previous, typed});
                        if (pairs.containsKey(combination)) {
                            String command = pairs.get(combination);
                            List<MediaTypes> types = MediaTypes.ALL;
                            // The command runs only if its name is registered; otherwise the
                            // combination falls through and typed becomes the new lastOpener.
                            if (command != null && MediaTypes.Registry.names.contains(command)) {
                                this.noteEditor.runCommand(command);
                                // removes the typed combination from the text
                                if (count == 1) {
                                    ((Editable) charSequence).delete(start - count, start + count);
                                } else {
                                    ((Editable) charSequence).delete(start, count + start);
                                }
                                // Cleared so the second character of a used combination cannot
                                // start another one.
                                this.lastOpener = ' ';
                                return;
                            }
                        }
                    }
                    this.lastOpener = typed;
                    return;
                } catch (Exception e) {
                    Timber.e(e);
                    return;
                } finally {
                    // Cleared in finally, so early returns and caught exceptions all release the
                    // guard.
                    this.busy = false;
                }
            }
            // Any skipped change (empty text, deletion, start out of range) breaks a pending
            // combination, as does a change made while autoPair is off or the editor is unfocused.
            this.lastOpener = ' ';
            return;
        }
        this.lastOpener = ' ';
    }
}
