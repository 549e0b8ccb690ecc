/*
 * Dispatches a click by mode. A keyword row first asks the note screen's host to close its drawers
 * and then acts according to the adapter's category. Navigation and backlink rows show the keyword
 * as a toast through each NoteView listener, tag rows open a note list for that tag, and outline
 * rows search the viewer for the heading's encoded anchor.
 */
package app.notes.ui;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.note.NoteContract;
import app.markdown.headings.HeadingFormatter;

/**
 * Mode 0 handles a keyword row of a TextListAdapter with a String payload. Any other mode handles
 * the undo of a snippet delete in TextSnippetsDialogFragment with a StringPairModel payload.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * target and payload are cast in onClick to the types their mode needs. A mismatch throws
     * ClassCastException only when the view is clicked.
     */
    public final Object target;
    public final Object payload;
    public final int mode;

    public ItemClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                TextListAdapter textListAdapter = (TextListAdapter) target;
                String keyword = (String) payload;
                textListAdapter.noteScreen.host.closeDrawers(false, true);
                // A category outside these four cases does nothing after the drawers close. A null
                // category makes this String switch throw NullPointerException.
                switch (textListAdapter.category) {
                    case "navigation":
                    case "backlink":
                        for (Iterator iterator = Collections.unmodifiableSet(textListAdapter.noteScreen.listeners).iterator(); iterator.hasNext();) {
                            NoteContract.NoteView listener = (NoteContract.NoteView) iterator.next();
                            listener.showToast(keyword);
                        }
                        break;
                    case "tag":
                        textListAdapter.noteScreen.showNoteList(keyword, "action-tag");
                        break;
                    case "outline":
                        // The viewer is searched for the encoded heading id rather than the raw
                        // heading text, so outline entries land on the heading's anchor.
                        String anchor = HeadingFormatter.encodeHeadingId(keyword);
                        textListAdapter.noteScreen.viewer.search(anchor, 0, true, false);
                        break;
                }
                break;
            default:
                TextSnippetsDialogFragment snippetsDialog = (TextSnippetsDialogFragment) target;
                StringPairModel snippet = (StringPairModel) payload;
                // Undo of a delete: the snippet is saved again.
                snippetsDialog.onSnippetEdited(snippet);
                break;
        }
    }

}
