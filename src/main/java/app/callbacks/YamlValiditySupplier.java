/*
 * Supplier that returns the note editor's yamlValid flag, read afresh on each get() call.
 */
package app.callbacks;

import java.util.function.Supplier;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class YamlValiditySupplier implements Supplier {
    public final NoteEditFragment noteEditor;

    public YamlValiditySupplier(NoteEditFragment noteEditor) {
        this.noteEditor = noteEditor;
    }

    @Override
    public final Object get() {
        return this.noteEditor.yamlValid;
    }
}
