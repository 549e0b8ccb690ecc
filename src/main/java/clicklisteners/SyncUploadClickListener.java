/*
 * Handles two click actions. Action 0 opens the repository list from the widget-shortcut screen
 * under the "action-synchronization-upload" key. Any other value tells every registered repository
 * callback that a folder selection was requested. target is held as Object and cast per branch.
 */
package clicklisteners;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.screens.repository.RepositoryPresenter;
import org.eu.thedoc.valbenex.screens.repository.RepositoryScreen;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;

public final class SyncUploadClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SyncUploadClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                DialogLauncher dialogLauncher = widgetShortcutFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = widgetShortcutFragment.getChildFragmentManager();
                // The key tells this repository choice apart from the fleeting-note and tag-widget
                // requests that open the same list.
                dialogLauncher.showRepoListDialog(fragmentManager, "action-synchronization-upload", null);
                return;
            default:
                RepositoryScreen repositoryScreen = (RepositoryScreen) target;
                // A read-only view over listeners, not a copy; callbacks run in the set's
                // iteration order and must not register or unregister while the loop runs.
                Iterator iterator = Collections.unmodifiableSet(repositoryScreen.listeners).iterator();
                while (iterator.hasNext()) {
                    ((RepositoryPresenter.Callbacks) iterator.next()).onSelectFolder();
                }
                return;
        }
    }
}
