/*
 * Listener registry whose Callback receives the loaded bin entries as note file models, keeping
 * the context and a target folder.
 */
package recyclebin;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;

/**
 * Loads the entries of a recycle bin folder.
 */
public final class RecycleBinLoader extends ListenerNotifier<RecycleBinLoader.Callback> {
    /**
     * Public and not final, this field stays null until something assigns it.
     */
    public DocumentFile folder;
    public final Context context;

    public RecycleBinLoader(Context context) {
        this.context = context;
    }

    public interface Callback extends ListenerNotifier.Listener {
        void onItemsLoaded(ArrayList<NoteFileModel> binItems);
    }
}
