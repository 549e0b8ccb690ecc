/*
 * One click handler whose action is chosen by kind, with target and payload cast to match that
 * kind.
 */
package fontpicker;

import android.view.View;

import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import storage.FileItem;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind; public final Object target; public final Object payload;

    public ActionClickListener(int kind,
            Object target,
            Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 needs a FontListAdapter and a FileItem and does what tapping a font title does:
        // save, notify, close. Any other kind needs a NoteInfoDialogFragment and a Note and shows
        // the note's id as text, e.g. id 42 shows "42". Wrong types throw ClassCastException.
        switch (kind) {
            case 0: {
                FontListAdapter adapter = (FontListAdapter) target;
                FileItem item = (FileItem) payload;
                FontSelectDialogFragment.Listener listener = adapter.listener;
                listener.fontHelper.saveFont(listener.fontName, item.getTitle(), item.getUri().getPath());
                FontSelectDialogFragment fragment = listener.fragment;
                fragment.listener.onFontImported(item, listener.fontName);
                fragment.dismiss();
            } break;
            default: {
                NoteInfoDialogFragment fragment = (NoteInfoDialogFragment) target;
                fragment.showInfoMessage("" + ((Note) payload).id);
            } break;
        }
    }
}
