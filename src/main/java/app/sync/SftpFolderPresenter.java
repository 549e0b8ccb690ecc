/*
 * Presenter whose views receive repository title lists, delivered by SftpCallbackTask tag 0.
 */
package app.sync;

import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SftpFolderPresenter extends ListenerNotifier<SftpFolderPresenter.View> {

    public interface View extends ListenerNotifier.Listener {
        void onReposLoaded(List<String> repositories);
    }

}
