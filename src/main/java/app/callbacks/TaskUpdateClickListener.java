package app.callbacks;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

/**
 * Click handler that toggles a task and offers an undo snackbar. The undo runs the same toggle
 * again, so a second toggle restores the earlier state.
 */
public final class TaskUpdateClickListener implements View.OnClickListener {

    public final TaskNotesAdapter noteFragment;
    public final TaskNotesAdapter.TaskViewHolder taskSection;
    public final ModelIdentity task;

    public TaskUpdateClickListener(ModelIdentity task, TaskNotesAdapter.TaskViewHolder taskSection, TaskNotesAdapter fragment) {
        this.noteFragment = fragment;
        this.taskSection = taskSection;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        noteFragment.toggleTask(taskSection, task);
        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(R.string.fragment_note_viewer_task_adapter_snackbar_message_updated_task), Snackbar.LENGTH_SHORT);
        snackbar.setAction(snackbar.getContext().getText(R.string.action_undo), new TaskRevertClickListener(task, taskSection, noteFragment));
        // The adapter's reference to the latest snackbar is replaced before show().
        noteFragment.snackbar = snackbar;
        snackbar.show();
    }
}
