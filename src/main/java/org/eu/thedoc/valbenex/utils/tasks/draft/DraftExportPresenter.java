/*
 * Listener registry for draft file transfers: NotifyFileExportTask reports files through
 * onFileExported, and ImportDraftTask signals onExportDone after inserting drafts.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class DraftExportPresenter extends ListenerNotifier<DraftExportPresenter.ExportListener> {
    public interface ExportListener extends Listener {
        void onFileExported(File file);
        void onExportDone();
    }
}
