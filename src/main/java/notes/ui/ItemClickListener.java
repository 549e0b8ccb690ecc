package notes.ui;

import android.net.Uri;
import android.view.View;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeBottomSheetDialogFragment;

import storage.FileItem;

/**
 * Uses the same type, target and payload pairing as ActionClickListener. 0 opens the note menu, 1
 * shares the audio uri through the file opener, and any other value deletes the theme.
 */
public final class ItemClickListener implements View.OnClickListener
{
    public final int type;
    public final Object target;
    public final Object payload;

    public ItemClickListener( int type, Object target, Object payload )
    {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick( View v )
    {
        switch( type )
        {
            case 0:
            {
                NotesAdapter adapter = (NotesAdapter)target;
                FileItem note = (FileItem)payload;
                adapter.listener.onNoteMenuClick( v, note );
                break;
            }
            case 1:
            {
                AudioPlayerDialogFragment frag = (AudioPlayerDialogFragment)target;
                Uri audioUri = (Uri)payload;
                frag.getComposition().getFileOpener().shareContentUri( frag.requireContext(), frag.requireContext().getString( R.string.file_provider ), audioUri.toString(), "audio/*" );
                break;
            }
            default:
            {
                MarkdownThemeBottomSheetDialogFragment frag = (MarkdownThemeBottomSheetDialogFragment)target;
                MarkdownStyle markdownStyle = (MarkdownStyle)payload;
                // The theme is reported to the listener before the sheet is dismissed.
                frag.listener.onThemeDelete( markdownStyle );
                frag.dismiss();
                break;
            }
        }
    }
}
