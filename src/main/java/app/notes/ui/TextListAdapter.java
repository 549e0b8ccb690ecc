/*
 * Binds a list of keyword strings to text rows. It attaches click and long-click listeners that
 * carry this adapter, whose category and note screen ItemClickListener and ItemLongClickListener
 * read.
 */
package app.notes.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.TextViewHolder;
import filterlist.SubmitListAdapter;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public class TextListAdapter extends SubmitListAdapter {

    /**
     * Selects the click action in ItemClickListener and decides whether a long press pins. For
     * example, "tag" opens a note list, and only "navigation" allows pinning.
     */
    public final String category;
    public final NoteEditFragment noteScreen;

    public TextListAdapter(String category, NoteEditFragment noteScreen) {
        super(new StringDiffCallback());
        this.category = category;
        this.noteScreen = noteScreen;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindText((TextViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        return new TextViewHolder(li.inflate(R.layout.textview_generic, parent, false));
    }

    public void bindText(TextViewHolder gvh, final int position) {
        final String keyword = (String) this.getItem(position);

        // A null item leaves the row's text and listeners untouched, so a recycled holder keeps
        // whatever it showed before.
        if (keyword != null) {
            gvh.textView.setText(keyword);
            gvh.textView.setOnClickListener(new ItemClickListener(0, this, keyword));
            gvh.textView.setOnLongClickListener(new ItemLongClickListener(this, keyword));
        }
    }
}
