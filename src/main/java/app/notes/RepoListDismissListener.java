package app.notes;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * Registry of listeners told when the repository list is dismissed.
 */
public final class RepoListDismissListener extends ListenerRegistry<RepoListDismissListener.DismissListener> {

    public interface DismissListener {
        void onDismiss();
    }
}
