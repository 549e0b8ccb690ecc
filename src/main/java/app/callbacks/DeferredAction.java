/*
 * Runs one of two deferred actions on a ListenerRegistry, chosen by kind. Kind 0 inserts an emoji
 * into the note editor as its first shortcode wrapped in colons. Any other kind deletes a draft
 * through its DAO and then queues a follow-up on the presenter's executor.
 */
package app.callbacks;

import emoji.EmojiEntry;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftDeletePresenter;
import org.eu.thedoc.valbenex.widgets.editor.Editor;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final ListenerRegistry target;
    public final Object payload;

    public DeferredAction(ListenerRegistry target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    NoteEditFragment fragment = (NoteEditFragment) this.target;
                    EmojiEntry emoji = (EmojiEntry) this.payload;
                    Editor editor = fragment.editor;
                    // Example: a first shortcode "smile" inserts ":smile:" at the editor.
                    editor.insertText(String.format(":%s:", emoji.shortcodes.get(0)));
                    return;
                }
            default:
                {
                    ListenerRegistry presenter = (DraftDeletePresenter) this.target;
                    NoteDraftDao dao = (NoteDraftDao) this.payload;
                    // The delete runs on the current thread before anything is queued, so the
                    // follow-up starts only after it returns.
                    dao.delete();
                    presenter.executor.execute(new androidx.appcompat.app.m_2(presenter, 3));
                    return;
                }
        }
    }
}
