/*
 * Declares the Callbacks interface with four events that a notes screen reports to its registered
 * listeners, and binds BibTexScreenTarget to that interface.
 */
package notes.ui;

import android.view.View;

import storage.FileItem;
import app.ui.base.BibTexScreenTarget;

public abstract class NotesFragmentBase extends BibTexScreenTarget<NotesFragmentBase.Callbacks>
{
    public interface Callbacks
    {
        void onAddRequested();

        void onNoteOpen( FileItem note );

        void onNoteLongPress( FileItem note );

        void onNoteMenuPress( View v, FileItem note );
    }
}
