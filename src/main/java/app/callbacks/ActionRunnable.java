/*
 * Runs one of three deferred actions chosen by mode, casting the untyped target and payload to the
 * types that mode expects. Mode 0 appends a line of text to a note editor. Mode 1 passes a chosen
 * task name to a key-task callback. Any other mode reads all snippet names from a DAO and hands
 * them to a new TaskRunnable with mode 2 on the presenter's executor.
 */
package app.callbacks;

import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetEditPresenter;
import keymanager.menu.KeyTaskCallback;
import tasks.TaskRunnable;

public final class ActionRunnable implements Runnable {

    public final Object target;
    public final Object payload;
    public final int mode;

    public ActionRunnable(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                NoteEditFragment frag = (NoteEditFragment) target;
                String finalPayload = (String) payload;
                if (frag.editor.getText() != null) {
                    String original = frag.editor.getText().toString();
                    // Makes sure the appended payload starts on its own line: "abc" first becomes
                    // "abc\n", while text that already ends in a newline gets no extra blank line.
                    if (!original.endsWith("\n")) {
                        frag.editor.getText().append("\n");
                    }
                }
                frag.editor.getText().append(finalPayload).append("\n");
            }
            break;
            case 1: {
                ((KeyTaskCallback) target).onTaskChosen((String) payload);
            }
            break;
            default: {
                ListenerRegistry presenter = (SnippetEditPresenter) target;
                TextSnippetDao dao = (TextSnippetDao) payload;
                List<String> names = dao.getAllNames();
                presenter.executor.execute(new TaskRunnable(2, presenter, names));
            }
            break;
        }
    }
}
