/*
 * Handles clicks for three kinds of views, chosen by type, and casts target and payload to the
 * classes that each kind expects. Type 0 reports a note click to the NotesAdapter's listener. Type
 * 1 toggles audio playback for an AudioPlayerDialogFragment. Any other value opens the markdown
 * theme dialog for a bottom sheet. If the type is paired with objects of the wrong classes, a
 * ClassCastException is thrown at click time.
 */
package notes.ui;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeBottomSheetDialogFragment;

import storage.FileItem;

public final class ActionClickListener implements View.OnClickListener
{
    public final int type;
    public final Object target;
    public final Object payload;

    public ActionClickListener( int type, Object target, Object payload )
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
                adapter.listener.onNoteClick( note );
                break;
            }
            case 1:
            {
                AudioPlayerDialogFragment frag = (AudioPlayerDialogFragment)target;
                Uri audioUri = (Uri)payload;
                // The playing flag is read on each click, so the same button stops playback while
                // audio is playing and starts it otherwise. Only starting needs the uri string.
                if(frag.playbackController.playing.get()){
                    AudioPlayerService.stopPlayback( frag.requireContext() );
                } else {
                    AudioPlayerService.startPlayback( frag.requireContext(), audioUri.toString() );
                }
                break;
            }
            // This covers every type except 0 and 1, including negative values.
            default:
            {
                MarkdownThemeBottomSheetDialogFragment frag = (MarkdownThemeBottomSheetDialogFragment)target;
                MarkdownStyle markdownStyle = (MarkdownStyle)payload;
                DialogLauncher dialogs = frag.getComposition().fragmentComponents.getDialog();
                // The child fragment manager ties the dialog to the bottom sheet fragment rather
                // than to its host.
                FragmentManager fm = frag.getChildFragmentManager();
                dialogs.showMarkdownThemeDialog( fm, markdownStyle );
                break;
            }
        }
    }
}
