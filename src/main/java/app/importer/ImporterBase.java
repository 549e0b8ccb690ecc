/*
 * Shared base for importers: it holds the Context and ServiceContainer that the import job reads,
 * and through ListenerNotifier the listeners that receive error text and onImported counts.
 */
package app.importer;

import android.content.Context;

import app.crypto.ServiceContainer;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public abstract class ImporterBase extends ListenerNotifier<ImporterBase.ImportListener> {

    public final Context context;
    public final ServiceContainer store;

    public interface ImportListener extends ListenerNotifier.Listener {
        void onImported(int count);
    }

    public ImporterBase(Context context, ServiceContainer storageHelper) {
        super();
        this.context = context;
        this.store = storageHelper;
    }
}
