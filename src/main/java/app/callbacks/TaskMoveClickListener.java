package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

public final class TaskMoveClickListener implements View.OnClickListener {

    public final TaskNotesAdapter.TaskViewHolder section;
    public final TaskNotesAdapter fragment;
    public final ModelIdentity task;

    public TaskMoveClickListener(ModelIdentity task, TaskNotesAdapter.TaskViewHolder section, TaskNotesAdapter fragment) {
        this.fragment = fragment;
        this.task = task;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onItemPlay("TASK", section.getBindingAdapterPosition(), task);
        fragment.swipeStateHelper.close(String.valueOf(task.colorId));
    }
}
