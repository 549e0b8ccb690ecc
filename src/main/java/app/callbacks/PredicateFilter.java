package app.callbacks;

import java.util.function.Predicate;

import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import storage.FileItem;

/**
 * Kind 0 keeps the note screens that run the key shortcut's button. Any other kind keeps file items whose name
 * equals the dialog's template name.
 */
public final class PredicateFilter implements Predicate {
    public final int kind;
    public final Object target;

    public PredicateFilter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    KeyModel key = (KeyModel) this.target;
                    return ((NoteEditFragment.Listener) obj).onButtonAction(key.name);
                }
            default:
                {
                    AddNoteDialogFragment fragment = (AddNoteDialogFragment) this.target;
                    FileItem item = (FileItem) obj;
                    // Case-sensitive match on the whole name.
                    return item.getTitle().equals(fragment.currentTemplate);
                }
        }
    }
}
