package app.notes.ui;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.TextSnippetModel;
import org.eu.thedoc.valbenex.screens.note.NoteContract;
import app.markdown.headings.HeadingFormatter;

/**
 * Mode 0 handles a keyword row of a TextListAdapter with a String payload. Any other mode handles
 * a snippet row in TextSnippetsDialogFragment with a TextSnippetModel payload.
 */
public final class ItemClickListener implements View.OnClickListener {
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
                TextListAdapter controller0 = (TextListAdapter) target;
                String keyword0 = (String) payload;
                // Only the end drawer is closed, and this happens before any category action.
                controller0.noteScreen.mainView.closeDrawers(false, true);
                // A category other than these four only closes the drawer.
                switch (controller0.category) {
                    case "navigation":
                    case "backlink":
                        // Navigation and backlink entries both show the keyword as a toast through
                        // every registered note view.
                        for (Iterator iterator = Collections.unmodifiableSet(controller0.noteScreen.listeners).iterator(); iterator.hasNext();) {
                            NoteContract.NoteView listener = (NoteContract.NoteView) iterator.next();
                            listener.showToast(keyword0);
                        }
                        break;
                    case "tag":
                        controller0.noteScreen.performAction(keyword0, "action-tag");
                        break;
                    case "outline":
                        // The heading text is encoded into the same anchor id used for headings,
                        // so the scroll can find the matching one.
                        String anchor = HeadingFormatter.encodeHeadingId(keyword0);
                        controller0.noteScreen.markdownView.scrollToAnchor(anchor, 0, true, false);
                        break;
                }
                break;
            default:
                TextSnippetsDialogFragment controller2 = (TextSnippetsDialogFragment) target;
                TextSnippetModel keyword2 = (TextSnippetModel) payload;
                controller2.onSnippetSelected(keyword2);
                break;
        }
    }

}
