/*
 * Note-change notifier that also carries the Context and the ServiceContainer that AppendNoteTask
 * reads for string resources, decryption and encryption.
 */
package app.notes;

import android.content.Context;

import app.crypto.ServiceContainer;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteEventSource extends ListenerNotifier<NoteEventSource.NoteListener> {
    public final Context context;
    public final ServiceContainer fileAccess;

    public interface NoteListener extends ListenerNotifier.Listener {
        void onNoteChanged(Note note);
    }

    public NoteEventSource(Context context, ServiceContainer serviceContainer) {
        this.context = context;
        this.fileAccess = serviceContainer;
    }
}
