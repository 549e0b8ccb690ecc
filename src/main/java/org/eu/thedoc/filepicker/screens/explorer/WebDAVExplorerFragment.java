/*
 * WebDAV folder browser. It creates a Sardine client with the username and password from the
 * arguments, and resolves every path against the server URL. Listing, creating and removing run as
 * filetasks runnables on the executors of three observables. Their callbacks hide progress and
 * reload the current folder. The folder picked by the user is returned joined to the URL, not as a
 * bare path.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import timber.log.Timber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.sardine.Sardine;
import com.github.sardine.impl.SardineImpl;

import filetasks.FileListObservable;
import filetasks.FolderObservable;
import filetasks.FolderTaskRunnable;
import filetasks.ListFilesTask;
import filetasks.SyncObservable;
import filetasks.TaskRunnable;

import data.items.NamedValue;
import data.items.OrderItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.eu.thedoc.valbenex.R;

import app.markdown.editor.EditorTextUtils;

public class WebDAVExplorerFragment extends BaseExplorerFragment implements
        FileListObservable.FileListListener, FolderObservable.FolderListener, SyncObservable.SyncListener {

    public FileListObservable folderLister;
    public FolderObservable folderCreator;
    public SyncObservable itemRemover;
    public Sardine client;
    public String url;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Created before super.onCreateView so that all three exist by the time onStart registers
        // them.
        this.folderCreator = new FolderObservable();
        this.itemRemover = new SyncObservable();
        this.folderLister = new FileListObservable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.registerListeners(Arrays.asList(folderLister, folderCreator, itemRemover));
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.url = requireArguments().getString("args-url");
        String username = requireArguments().getString("args-username");
        String password = requireArguments().getString("args-password");
        // A path saved before recreation takes priority over the starting folder given in the
        // arguments.
        String parent = savedInstanceState == null ? requireArguments().getString("args-parent-folder") :
                savedInstanceState.getString("args-parent-folder");
        this.currentFolder = parent;
        // The password is replaced by asterisks in the log line.
        Timber.i("username: %s password:%s url:%s parentFolder:%s", username, "****", url, parent);
        // Unless anyBlank reports a blank value among username and password, the client is built
        // and the first listing starts.
        if (!EditorTextUtils.anyBlank(username, password)) {
            client = new SardineImpl();
            client.setCredentials(username, password);
            if (client != null) {
                progressListener.onToggled(true);
                loadFolder(currentFolder);
                // Returning here skips the failure message below.
                return;
            }
        }
        showInformation("No credentials set. Try again.");
    }

    @Override
    public final void loadFolder(@NonNull String path) {
        // The task gets the path and the base URL separately and reports through onFilesLoaded.
        folderLister.executor.execute(new ListFilesTask(folderLister, path, url, client));
    }

    @Override
    public final void createFolder(String path) {
        // Same joining as the Dropbox version: the current path "/docs" and the name "new" give
        // "/docs/new".
        folderCreator.executor.execute(new TaskRunnable(folderCreator, currentFolder +"/" + path, url, client, 0));
    }

    @Override
    public final void removeItem(OrderItem item) {
        // The item's title is passed as the path of the entry to act on.
        itemRemover.executor.execute(new FolderTaskRunnable(itemRemover, item.title, url, client));
    }

    @Override
    public final void onFilesLoaded(@NonNull ArrayList items) {
        progressListener.onToggled(false);
        listView.showFolder(currentFolder, items);
    }

    @Override
    public final void onFolderChanged(final String newPath) {
        progressListener.onToggled(false);
        Timber.d("created folder > %s", newPath);
        // Moves into the path reported by the folder task, then lists it.
        this.currentFolder = newPath;
        loadFolder(currentFolder);
    }

    @Override
    public final void onSyncFinished() {
        progressListener.onToggled(false);
        showInformation(getString(R.string.toast_success));
        loadFolder(currentFolder);
    }

    @Override
    public final void selectCurrentFolder() {
        // Joined with the server URL so the caller gets a full location, unlike the base class,
        // which returns only currentFolder.
        resultListener.onChanged(new NamedValue(EditorTextUtils.joinPath(url, currentFolder)));
    }
}
