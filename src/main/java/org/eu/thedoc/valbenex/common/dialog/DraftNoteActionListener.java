/*
 * Routes a draft row's action string from the adapter to the dialog fragment: click selects the
 * draft and closes the dialog, delete queues a background removal through the draft presenter, and
 * copy puts the draft's path on the clipboard. Any other string does nothing.
 */
package org.eu.thedoc.valbenex.common.dialog;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;
import org.eu.thedoc.valbenex.utils.tasks.draft.DeleteDraftTask;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftDeletePresenter;
import app.markdown.editor.Clipboards;

public final class DraftNoteActionListener implements DraftNotesAdapter.OnNoteActionListener {
    public final DraftNotesDialogFragment fragment;

    public DraftNoteActionListener(DraftNotesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoteAction(NoteDraftModel model, String action) {
        switch (action) {
            // The listener is told before dismiss is called.
            case "click":
                this.fragment.listener.onDraftSelected(model);
                this.fragment.dismiss();
                break;
            case "delete":
                // The dialog stays open on delete; the task gets the presenter, the draft DAO and
                // the model, and runs on the presenter's executor, not the UI thread.
                DraftDeletePresenter controller = this.fragment.getComposition().getTasks().draftComponents.deletePresenter;
                NoteDraftDao draftDao = this.fragment.getComposition().getNoteRepository().getMetaDatabase().getNoteDraftDao();
                controller.executor.execute(new DeleteDraftTask(controller, draftDao, model));
                break;
            case "copy-to-clipboard":
                // Copies the model's path field, not its content.
                Clipboards.copyToClipboard(this.fragment.requireContext(), model.path, false);
        }
    }
}
