/*
 * Holds the Context used by link tasks and declares the listener through which a resolved result
 * is handed back via onLinkResolved.
 */
package app.notes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class LinkPresenter extends ListenerNotifier<LinkPresenter.LinkListener> {

    public final Context context;

    public LinkPresenter(Context context) {
        this.context = context;
    }

    public interface LinkListener extends ListenerNotifier.Listener {
        void onLinkResolved(String uri);
    }
}
