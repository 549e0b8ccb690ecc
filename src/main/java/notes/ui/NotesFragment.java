package notes.ui;

import androidx.appcompat.widget.TooltipCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;

import org.eu.thedoc.valbenex.R;

import app.listeners.ClickDispatcher;
import storage.FileItem;
import ui.HostCallbacks;

/**
 * Builds the notes list screen in its constructor by inflating the layout, giving the RecyclerView
 * a vertical list layout, and attaching a NotesAdapter. The adapter's listener passes each note
 * event to every Callbacks registered in the inherited listeners set. The floating button is wired
 * to a ClickDispatcher. updateSelection moves the highlight and asks the adapter to rebind only
 * the rows whose color changes.
 */
public final class NotesFragment extends NotesFragmentBase
{
    public final NotesAdapter adapter;
    public final HostCallbacks callbacks;

    public NotesFragment( LayoutInflater inflater, ViewGroup container, HostCallbacks callbacks )
    {
        View mainView = inflater.inflate( R.layout.fragment_generic_with_recycler_and_fab, container, false );
        // rootView is an inherited field, and here it holds the inflated layout.
        this.rootView = mainView;
        this.callbacks = callbacks;

        FloatingActionButton fab = mainView.findViewById( R.id.fragment_generic_fab );
        RecyclerView recyclerView = mainView.findViewById( R.id.fragment_generic_recyclerView );
        recyclerView.setLayoutManager( new LinearLayoutManager( mainView.getContext() ) );

        // Each adapter event is sent to all registered callbacks in iteration order. With no
        // callbacks registered, an event simply does nothing.
        NotesAdapter.NoteListener listener = new NotesAdapter.NoteListener()
        {

            @Override
            public void onNoteClick( FileItem note )
            {
                for( Callbacks cb : Collections.unmodifiableSet( NotesFragment.this.listeners ) )
                {
                    cb.onNoteOpen( note );
                }
            }

            @Override
            public void onNoteMenuClick( View v, FileItem note )
            {
                for( Callbacks cb : Collections.unmodifiableSet( NotesFragment.this.listeners ) )
                {
                    cb.onNoteMenuPress( v, note );
                }
            }

            @Override
            public boolean onNoteLongClick( FileItem note )
            {
                for( Callbacks cb : Collections.unmodifiableSet( NotesFragment.this.listeners ) )
                {
                    cb.onNoteLongPress( note );
                }
                // The long press is reported as consumed even when no callback is registered.
                return true;
            }

        };
        // Passing true makes the menu button visible on every row.
        this.adapter = new NotesAdapter( inflater, true, listener );
        recyclerView.setAdapter( this.adapter );

        fab.setContentDescription( getString( R.string.fragment_generic_fab_content_description ) );
        TooltipCompat.setTooltipText( fab, fab.getContentDescription() );
        // Taps on the button go to a ClickDispatcher made with this fragment and the code 2.
        fab.setOnClickListener( new ClickDispatcher( NotesFragment.this, 2 ) );
    }

    public void updateSelection( FileItem item )
    {
        // Redraw the rows of the old and the new selection.
        NotesAdapter adapter = this.adapter;
        java.util.List visibleItems = adapter.getCurrentList();
        FileItem oldSelection = adapter.selected;
        // indexOf uses FileItem.equals and gives -1 when the item is null or not in the current
        // list.
        int oldIndex = oldSelection == null ? -1 : visibleItems.indexOf( oldSelection );
        int newIndex = item == null ? -1 : visibleItems.indexOf( item );
        // The selection is stored before any notify, so the rebind triggered below already sees
        // the new value.
        adapter.selected = item;
        // For example, moving from the item at index 2 to the item at index 5 rebinds both rows,
        // so row 2 returns to the text color and row 5 takes the accent. Choosing the same index
        // again redraws nothing.
        if( oldIndex != newIndex )
        {
            if( oldIndex != -1 )
            {
                adapter.notifyItemChanged( oldIndex );
            }
            if( newIndex != -1 )
            {
                adapter.notifyItemChanged( newIndex );
            }
        }
    }
}
