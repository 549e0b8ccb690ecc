package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

/**
 * Undo action for a task toggle. Toggling again restores the state from before the snackbar.
 */
public final class TaskRevertClickListener implements View.OnClickListener {

    public final TaskNotesAdapter.TaskViewHolder section;
    public final ModelIdentity task;
    public final TaskNotesAdapter fragment;

    public TaskRevertClickListener(ModelIdentity task, TaskNotesAdapter.TaskViewHolder section, TaskNotesAdapter fragment) {
        this.fragment = fragment;
        this.section = section;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleTask(section, task);
    }
}
