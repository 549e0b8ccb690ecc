/*
 * Runs one of two jobs chosen by mode, casting owner, payload and extra to what that job needs.
 * Mode 0 gives every ItemListenerHost listener the document file and name through onItemAction, on
 * the calling thread. Any other mode inserts a button model through the ButtonDao and reports the
 * outcome to a RefreshNotifier's listeners. Success is reported on mainExecutor, failure through
 * notifyListeners. Objects of the wrong type for the mode raise a ClassCastException in run.
 */
package org.eu.thedoc.bibtex.utils;

import java.util.Collections;
import java.util.Iterator;

import androidx.documentfile.provider.DocumentFile;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.utils.tasks.buttons.RefreshNotifier;

public final class MultiModeTask implements Runnable {
    public final Object payload;
    public final ListenerNotifier owner;
    public final int mode;
    public final Object extra;

    public MultiModeTask(ListenerNotifier owner, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                ListenerRegistry itemListenerHost = (ItemListenerHost) this.owner;
                DocumentFile documentFile = (DocumentFile) this.payload;
                String name = (String) this.extra;
                for (Iterator iterator = Collections.unmodifiableSet(itemListenerHost.listeners).iterator(); iterator.hasNext();) {
                    ItemListenerHost.ItemListener listener = (ItemListenerHost.ItemListener) iterator.next();
                    listener.onItemAction(documentFile, name);
                }
                break;
            default:
                RefreshNotifier notifier = (RefreshNotifier) this.owner;
                BaseDao buttonDao = (ButtonDao) this.payload;
                ButtonModel buttonModel = (ButtonModel) this.extra;
                // A result above 0 counts as success and calls onButtonInserted on the listeners.
                // Otherwise listeners receive an error naming the button title.
                if (buttonDao.insert(buttonModel) > 0L) {
                    // Only the success callback is posted to mainExecutor; the insert itself runs
                    // on whatever thread runs this task.
                    notifier.mainExecutor.execute(() -> {
                        for (RefreshNotifier.Listener listener : Collections.unmodifiableSet(notifier.listeners)) {
                            listener.onButtonInserted();
                        }
                    });
                } else {
                    notifier.notifyListeners("Error in inserting: " + buttonModel.title);
                }
                return;
        }
    }
}
