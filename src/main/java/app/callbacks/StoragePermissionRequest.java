/*
 * Consumer that makes the given NoteContract.NoteView request storage permission.
 */
package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteContract;

public final class StoragePermissionRequest implements Consumer {
    @Override
    public final void accept(Object l) {
        ((NoteContract.NoteView) l).requestStoragePermission();
    }
}
