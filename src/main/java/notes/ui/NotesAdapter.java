/*
 * Shows FileItem titles as cards in a RecyclerView, using the list and diffing support of
 * SubmitListAdapter. The accent and text colors are resolved from the theme once, in the
 * constructor. Each bind colors the title by comparing it with the selected note. The bind also
 * sends taps, long presses and menu-button taps to the NoteListener.
 */
package notes.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

import filterlist.SubmitListAdapter;
import storage.FileItem;
import app.markdown.editor.AndroidUtils;
import app.viewholder.CardViewHolder;

public final class NotesAdapter extends SubmitListAdapter
{
    public final NoteListener listener;
    public final LayoutInflater inflater;
    public final boolean showActions;
    public final int accentColor;
    public final int textColor;
    /**
     * Set by NotesFragment.updateSelection. Matching is by title, so two items with equal titles
     * are both highlighted.
     */
    public FileItem selected;

    public NotesAdapter( LayoutInflater inflater, boolean showActions, NoteListener listener )
    {
        super( FileItem.diffCallback );
        this.listener = listener;
        this.inflater = inflater;
        this.showActions = showActions;
        // The colors are read once here, so later theme changes are not reflected until a new
        // adapter is built.
        this.accentColor = AndroidUtils.resolveThemeColor( inflater.getContext(), R.attr.colorAccent );
        this.textColor = AndroidUtils.resolveThemeColor( inflater.getContext(), R.attr.txtColor );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder onBindViewHolder, int position)
    {
        CardViewHolder holder = (CardViewHolder)onBindViewHolder;
        TextView text = holder.textView;
        FileItem item = (FileItem)getItem( position );

        // For a null item nothing is bound, so a recycled holder keeps its previous text and
        // listeners.
        if( item != null )
        {
            View menu = holder.menuButton;
            View root = holder.cardView;

            text.setText( item.getTitle() );

            // The color is set in both cases because views are recycled. A row that was once
            // selected would otherwise keep the accent color.
            text.setTextColor( selected!=null && selected.getTitle().equals( item.getTitle() ) ? accentColor : textColor );

            root.setOnClickListener( v -> listener.onNoteClick( item ) );
            root.setOnLongClickListener( new ItemLongClickListener( NotesAdapter.this, item ) );

            // The menu listener is attached even when the button is hidden.
            menu.setVisibility( showActions ? View.VISIBLE : View.GONE );
            menu.setOnClickListener( v -> listener.onNoteMenuClick( v, item ) );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup onCreateViewHolder, int viewType)
    {
        return CardViewHolder.inflate( inflater, onCreateViewHolder );
    }

    public interface NoteListener
    {
        void onNoteClick( FileItem note );
        boolean onNoteLongClick( FileItem note );
        void onNoteMenuClick( View v, FileItem note );
    }
}
