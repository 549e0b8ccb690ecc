package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import filterlist.ModelAdapter;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsAdapter;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.note.NoteAdapter;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsAdapter;

/**
 * Click handler whose behaviour depends on kind. Adapter and item are cast to that kind's types,
 * so a mismatched pair throws ClassCastException on click.
 */
public final class SwitchClickListener implements View.OnClickListener {

    public final Object adapter;
    public final Object item;
    public final int kind;

    public SwitchClickListener(int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // Kind 0 reports the task click, then closes the swipe state keyed by the task's
            // colorId as a string.
            case 0: {
                NoteAdapter taskAdapter = (TaskNotesAdapter) adapter;
                ModelIdentity task = (ModelIdentity) item;
                ((TaskNotesAdapter.TaskActions) taskAdapter.listener).onTaskEdit(task);
                taskAdapter.swipeStateHelper.close(String.valueOf(task.colorId));
                break;
            }
            case 1: {
                ModelAdapter snippetsAdapter = (TextSnippetsAdapter) adapter;
                ((TextSnippetsAdapter.TextSnippetActionListener) snippetsAdapter.extra).onSnippetClick((StringPairModel) item);
                break;
            }
            // Kind 2 expects a NoteViewHolder and a Chip. The chip's text is passed as the tag,
            // with false as the second argument.
            case 2: {
                NoteViewHolder holder = (NoteViewHolder) adapter;
                TextView chip = (Chip) item;
                holder.adapter.listener.onTagToggled(chip.getText().toString(), false);
                break;
            }
            // Any other kind is treated as a key-shortcut click.
            default: {
                ModelAdapter shortcutsAdapter = (KeyShortcutsAdapter) adapter;
                ((KeyShortcutsAdapter.ItemClickListener) shortcutsAdapter.extra).onItemClick((KeyModel) item);
            }
        }
    }
}
