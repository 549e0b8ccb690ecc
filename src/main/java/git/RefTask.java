package git;

import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Ref;
import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Reads the local branches of a working copy; the list reaches the listeners on the main thread.
 */
public final class RefTask extends ListenerNotifier<RefTask.RefListener> {
    public final Git git;

    public RefTask(Git git) {
        this.git = git;
    }

    public void loadRefs() {
        try {
            List<Ref> refs = git.branchList().call();
            mainExecutor.execute(() -> {
                for (RefListener listener : listeners) {
                    listener.updateBranches(refs);
                }
            });
        } catch (Exception e) {
            notifyListeners(e.toString());
        }
    }

    public interface RefListener extends ListenerNotifier.Listener {
        void updateBranches(List<Ref> refs);
    }
}
