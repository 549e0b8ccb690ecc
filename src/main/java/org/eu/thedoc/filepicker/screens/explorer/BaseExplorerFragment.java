/*
 * Holds the browsing logic shared by the remote folder explorers. Subclasses supply loadFolder,
 * createFolder and removeItem. List actions from FolderListView turn the progress bar on and then
 * call one of these. The current path lives in currentFolder, is saved across recreation under
 * "args-parent-folder", and is sent to the host activity's ItemListener when the user picks it.
 * The host activity must implement both BooleanListener and ItemListener.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import timber.log.Timber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.callback.BooleanListener;
import app.callback.ItemListener;
import app.events.ListenerRegistry;
import storage.DataStore;
import app.ui.base.BaseFragment;

import data.items.NamedValue;
import data.items.OrderItem;

import java.util.Collections;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;

import share.IntentLauncher;

public abstract class BaseExplorerFragment extends BaseFragment implements ExplorerScreen.ExplorerListener, EditorDialogFragment.OnEditListener {

    public BooleanListener progressListener;
    public ItemListener resultListener;
    public FolderListView listView;
    /**
     * Slash-separated path, and its parent is taken as everything before the last "/".
     */
    public String currentFolder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.listView = new FolderListView(inflater, container);
        this.dataStore = new DataStore(requireContext());
        // A ClassCastException is thrown here if the host activity lacks either listener
        // interface.
        this.progressListener = (BooleanListener) requireActivity();
        this.resultListener = (ItemListener) requireActivity();
        return listView.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerListeners(Collections.singletonList(listView));
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Saved under the same key as the fragment argument, so subclasses read one key from
        // either source.
        savedInstanceState.putString("args-parent-folder", currentFolder);
    }

    public abstract void loadFolder(String folderPath);
    public abstract void createFolder(String folderName);
    public abstract void removeItem(OrderItem item);

    @Override
    public final void openFolder(OrderItem item) {
        progressListener.onToggled(true);
        // The item's title is used as the full path of the folder to open.
        currentFolder = item.title;
        loadFolder(currentFolder);
    }

    @Override
    public final void navigateUp() {
        progressListener.onToggled(true);
        // Example: "/a/b" becomes "/a", and "/a" becomes "", which lists the top level. A path
        // with no slash is reloaded unchanged.
        if (currentFolder.contains("/")) {
            currentFolder = currentFolder.substring(0, currentFolder.lastIndexOf("/"));
        }
        loadFolder(currentFolder);
    }

    @Override
    public final boolean isOpen() {
        // Used for back handling: it steps up one level while the path still has a slash. For
        // example, "/a" goes to "" and returns true, while "" returns false so the back press is
        // not consumed.
        if (currentFolder.contains("/")) {
            navigateUp();
            return true;
        }
        return false;
    }

    @Override
    public final void chooseFolder(@NonNull OrderItem item) {
        Timber.d(item.title);
        // Shows the item's type as the message; the title is only logged.
        showInformation(item.type);
    }

    @Override
    public void selectCurrentFolder() {
        resultListener.onChanged(new NamedValue(currentFolder));
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        // Built once and cached: the shared IntentLauncher instance gets the host activity
        // assigned to its fragment field.
        if (primaryRegistry == null) {
            IntentLauncher launcher = IntentLauncher.instance;
            launcher.fragment = requireActivity();
            primaryRegistry = launcher;
        }
        return primaryRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        // Normally already set in onCreateView, so this only creates a store when called before
        // that.
        if (dataStore == null) {
            dataStore = new DataStore(requireContext());
        }
        return dataStore;
    }

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        if (secondaryRegistry == null) {
            secondaryRegistry = ListenerRegistry.INSTANCE;
        }
        return secondaryRegistry;
    }

    @Override
    public final void removeEntry(OrderItem item) {
        progressListener.onToggled(true);
        removeItem(item);
    }

    @Override
    public final void addFolder() {
        // The request code comes back through onEdited, which is how the reply is matched to this
        // dialog.
        DialogFragment dialog = EditorDialogFragment.newInstance(
                "Enter folder name", "",
                true, false,
                false, 0,
                "req-code-add-folder");
        FragmentManager manager = getChildFragmentManager();
        dialog.show(manager.beginTransaction(), "");
        // Runs the show transaction now instead of waiting for the next main-loop pass.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public final void onEdited(final String title,
                               final String value,
                               final String requestCode) {
        if (requestCode.equals("req-code-add-folder")) {
            // An empty name is ignored and the progress bar is left off.
            if (!value.isEmpty()) {
                progressListener.onToggled(true);
                createFolder(value);
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        // Every message that passes through here also hides the progress bar, ending any spinner
        // started for a remote call.
        progressListener.onToggled(false);
    }
}
