/*
 * One Observer class serving two screens, with the selector choosing the behavior. With selector
 * 0, the value is a folder for BinFragment: it is stored as the selected folder, then a
 * BackgroundTask with code 2 is queued on the loader's executor. Any other selector treats the
 * value as an Integer and shows it as the summary of PrefsNotesListFragment's corner-size
 * preference.
 */
package app.recyclebin;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.callbacks.BackgroundTask;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsNotesListFragment;

public final class FragmentResultObserver implements Observer {
    /**
     * Must match the type of fragment, or the casts below throw ClassCastException.
     */
    public final int selector;
    public final Fragment fragment;

    public FragmentResultObserver(int selector, Fragment fragment) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object t) {
        switch (selector) {
            case 0: {
                BinFragment binFragment = (BinFragment) fragment;
                // Stored before loading so that ConfirmDeleteCallback later acts on this same
                // folder.
                RepositoryModel folder = binFragment.selectedFolder = (RepositoryModel) t;
                ListenerRegistry registry = binFragment.binController.loader;
                registry.executor.execute(new BackgroundTask(2, registry, folder));
                break;
            }
            default:
                PrefsNotesListFragment prefsFragment = (PrefsNotesListFragment) fragment;
                // A null value is shown as the text null, because String.valueOf receives an
                // Integer reference.
                prefsFragment.cornerSizePreference.setSummary(String.valueOf((Integer) t));
                break;
        }
    }
}
