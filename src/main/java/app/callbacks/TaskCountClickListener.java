package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

/**
 * Reports the task as updated along with section.getBindingAdapterPosition(), then closes the task's swipe state, keyed by
 * its colorId as a string.
 */
public final class TaskCountClickListener implements View.OnClickListener {

    public final ModelIdentity task;
    public final TaskNotesAdapter.TaskViewHolder section;
    public final TaskNotesAdapter fragment;

    public TaskCountClickListener(ModelIdentity model, TaskNotesAdapter.TaskViewHolder section, TaskNotesAdapter fragment) {
        this.fragment = fragment;
        this.task = model;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onItemUpdated(section.getBindingAdapterPosition(), task);
        fragment.swipeStateHelper.close(String.valueOf(task.colorId));
    }
}
