/*
 * Dropbox folder browser. It builds a DbxCredential from the serialized "args-credential"
 * argument, or from Auth.getDbxCredential when that argument is empty. It then configures
 * DropboxSession and takes its shared client. Listing, creating and removing are each run on the
 * executor of their own notifier. Results come back through the listener callbacks, which hide
 * progress and reload the current folder. The notifiers are created in onCreateView so they exist
 * before onStart registers them and before onViewCreated starts the first load.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import timber.log.Timber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dropbox.core.android.Auth;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;

import dropbox.DropboxSession;

import data.items.OrderItem;

import tasks.ActionNotifier;
import tasks.FolderListingTask;
import tasks.FolderNotifier;
import tasks.FolderOrImportTask;
import tasks.ItemsNotifier;

import java.util.ArrayList;
import java.util.Arrays;

import org.eu.thedoc.valbenex.R;

public class DropboxExplorerFragment extends BaseExplorerFragment implements
        ItemsNotifier.ItemsListener, FolderNotifier.FolderListener, ActionNotifier.ActionListener {

    public ItemsNotifier folderLister;
    public FolderNotifier folderCreator;
    public ActionNotifier itemRemover;
    public DbxClientV2 client;
    public String identifier;
    public String credential;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        this.folderLister = new ItemsNotifier();
        this.folderCreator = new FolderNotifier();
        this.itemRemover = new ActionNotifier();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        registerListeners(Arrays.asList(folderLister, folderCreator, itemRemover));
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.identifier = requireArguments().getString("args-identifier");
        this.credential = requireArguments().getString("args-credential");
        // A path saved before recreation takes priority over the starting folder given in the
        // arguments.
        this.currentFolder = savedInstanceState == null ? requireArguments().getString("args-parent-folder")
                : savedInstanceState.getString("args-parent-folder");

        boolean valid = true;
        // The argument must be present. An empty string means the credential comes from the
        // Dropbox Android auth flow instead of stored JSON.
        if (credential.isEmpty()) {
            DbxCredential cred = Auth.getDbxCredential();
            if (cred != null) {
                DropboxSession.configure(cred, identifier);
            } else {
                valid = false;
                Timber.e("Couldn't get auth credential");
            }
        } else {
            try {
                // readFully parses the JSON form of the credential, and malformed data ends in the
                // catch below and marks the setup invalid.
                final DbxCredential credential = DbxCredential.Reader.readFully(this.credential);
                DropboxSession.configure(credential, identifier);
            } catch (JsonReadException e) {
                Timber.e("Credential data corrupted: %s", e.getMessage());
                valid = false;
            }
        }
        // The client is read from DropboxSession's static field after configure. Null is turned
        // into an exception so it takes the same failure path as any other error.
        try {
            DbxClientV2 sessionClient = DropboxSession.client;
            if (sessionClient == null) {
                throw new IllegalStateException("Client not initialized.");
            }
            this.client = sessionClient;
        } catch (Exception e) {
            valid = false;
            Timber.e(e);
        }
        // On failure no listing is started, so the list stays empty and only the message is shown.
        if (!valid || client == null) {
            showInformation("No credentials set.");
            Timber.e("No credentials set. Go back...");
        } else {
            this.progressListener.onToggled(true);
            loadFolder(currentFolder);
        }
    }

    @Override
    public final void loadFolder(String path) {
        // The task reports back through folderLister, which ends in onItemsLoaded.
        folderLister.executor.execute(new FolderListingTask(folderLister, path, client));
    }

    @Override
    public final void createFolder(String path) {
        folderCreator.executor.execute(() -> {
            try {
                // The new path is the current path plus the entered name. For example, "/docs" and
                // "new" give "/docs/new", and at the top level "" gives "/new".
                FolderMetadata created = client.files().createFolderV2(currentFolder + "/" + path).getMetadata();
                // Listeners are called through mainExecutor rather than directly from the task
                // running on executor.
                folderCreator.mainExecutor.execute(() -> folderCreator.listeners.forEach(l -> l.onFolderCreated(created)));
            } catch (Exception e) {
                Timber.e(e);
                // On failure the error text goes to the listeners instead of onFolderCreated.
                folderCreator.notifyListeners(e.getMessage());
            }
        });
    }

    @Override
    public final void removeItem(OrderItem item) {
        // The item's title serves as the path of the entry to act on.
        itemRemover.executor.execute(new FolderOrImportTask(itemRemover, item.title, client, 0));
    }

    @Override
    public final void onItemsLoaded(@NonNull ArrayList items) {
        progressListener.onToggled(false);
        // showFolder inserts navigation rows into this same list before displaying it.
        listView.showFolder(currentFolder, items);
    }

    @Override
    public final void onFolderCreated(FolderMetadata metadata) {
        progressListener.onToggled(false);
        Timber.d("created folder > %s", metadata.getPathDisplay());
        // Moves into the newly created folder, using the display path Dropbox returned.
        this.currentFolder = metadata.getPathDisplay();
        loadFolder(currentFolder);
    }

    @Override
    public final void onUpdated() {
        progressListener.onToggled(false);
        showInformation(getString(R.string.toast_success));
        // After a removal the same folder is listed again, so the removed entry disappears.
        loadFolder(currentFolder);
    }
}
