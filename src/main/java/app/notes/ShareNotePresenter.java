/*
 * Exporter presenter that shares a note as an HTML file. shareNote queues a ShareNoteTask on the
 * executor. Share listeners later receive the written file together with the identifier that was
 * passed in.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ShareNotePresenter extends NoteHtmlExporter<ShareNotePresenter.ShareListener> {

    public final void shareNote(
            String shareNoteClick,
            Note note,
            RepositoryModel notebook,
            boolean onlyExportContent) {
        ShareNoteTask task = new ShareNoteTask(this, note, onlyExportContent, notebook, shareNoteClick);
        executor.execute(task);
    }

    public ShareNotePresenter(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    public interface ShareListener extends ListenerNotifier.Listener {
        void onShareFile(File file, String identifier);
    }

}
