/*
 * Confirmation callback for deleting one media item. On confirm it builds an ImageDeleteTask from
 * the fragment's delete manager, the item and the current notebook. It then runs the task on that
 * manager's executor.
 */
package app.media;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;

import app.repo.scan.ImageDeleteTask;
import app.repo.scan.NoteDeleteManager;

public final class DeleteConfirmedListener implements ConfirmationDialogFragment.ConfirmationListener {

    public final MediaFragment fragment;
    public final FileModel media;

    public DeleteConfirmedListener(MediaFragment fragment, FileModel media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public final void onConfirmed(int dialogId) {
        MediaFragment fragment = this.fragment;
        NoteDeleteManager noteDraftController = fragment.noteDraftController;
        FileModel media = this.media;
        RepositoryModel repoNote = fragment.notebookModel;
        // The notebook is read when the user confirms, not when the listener was built. The
        // deletion runs on the executor, not the calling thread.
        noteDraftController.executor.execute(new ImageDeleteTask(noteDraftController, media, repoNote));
    }
}
