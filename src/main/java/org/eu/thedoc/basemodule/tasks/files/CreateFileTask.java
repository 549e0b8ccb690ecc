/*
 * Holds a Context for creating files and declares the listener that receives the chosen title; the
 * notifier base class keeps the listeners and no creation work is defined here.
 */
package org.eu.thedoc.basemodule.tasks.files;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class CreateFileTask extends ListenerNotifier<CreateFileTask.CreateFileListener> {

    public final Context context;

    public CreateFileTask(Context context) {
        this.context = context;
    }

    public interface CreateFileListener extends ListenerNotifier.Listener {
        void onNameChosen(String title);
    }
}
