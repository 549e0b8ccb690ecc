/*
 * Pairs a Context with ExportView listeners held by the inherited ListenerNotifier; the interface
 * declares one callback for a saved File and one for completion.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class BibTexExportPresenter extends ListenerNotifier<BibTexExportPresenter.ExportView> {
    public final Context context;
    public BibTexExportPresenter(Context context) {
        this.context = context;
    }

    public interface ExportView extends ListenerNotifier.Listener {
        void onFileSaved(File file);
        void onComplete();
    }
}
