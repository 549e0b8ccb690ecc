package recyclebin;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;

/**
 * Holds the context and notifies Callback listeners when a recycle bin entry is removed or the
 * whole bin is emptied.
 */
public final class RecycleBinPresenter extends ListenerNotifier<RecycleBinPresenter.Callback> {
    public final Context context;

    public RecycleBinPresenter(Context context) {
        this.context = context;
    }

    public interface Callback extends ListenerNotifier.Listener {
        void onEntryRemoved(NoteFileModel noteFileModel);

        void onBinEmptied();
    }
}
