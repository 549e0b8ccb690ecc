/*
 * Restyles a task row whenever its checkbox changes. The title fades to 60% opacity when checked
 * and returns to full opacity when unchecked. Its markdown is then re-rendered from the entry's
 * label, the checked state and the adapter's strikethrough setting.
 */
package app.callbacks;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;

public final class TaskCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TaskNotesAdapter fragment;
    public final TaskNotesAdapter.TaskViewHolder holder;
    public final ModelIdentity entry;

    public TaskCheckedListener(ModelIdentity entry, TaskNotesAdapter.TaskViewHolder holder, TaskNotesAdapter fragment) {
        this.fragment = fragment;
        this.holder = holder;
        this.entry = entry;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TaskNotesAdapter adapter = this.fragment;
        TaskNotesAdapter.TaskViewHolder viewHolder = this.holder;
        viewHolder.titleText.setAlpha(isChecked ? 0.6F : 1.0F);
        adapter.taskProvider.setMarkdown(viewHolder.titleText, TaskNotesAdapter.formatTaskText(this.entry.label, isChecked, adapter.strikethroughChecked));
    }
}
