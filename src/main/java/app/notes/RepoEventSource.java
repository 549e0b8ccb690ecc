/*
 * Notifier for repository actions that also keeps a Context; ListenerDispatchTask kind 0 passes
 * the action string to each RepoListener.
 */
package app.notes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class RepoEventSource extends ListenerNotifier<RepoEventSource.RepoListener> {
    public final Context context;

    public interface RepoListener extends ListenerNotifier.Listener {
        void onRepoChanged(String action);
    }

    public RepoEventSource(Context context) {
        this.context = context;
    }
}
