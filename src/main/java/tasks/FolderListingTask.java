/*
 * Lists the direct children of one Dropbox path, turns each entry into an OrderItem and hands the
 * full list to the ItemsNotifier's listeners. It follows the paging cursor until no pages remain,
 * so listeners get one complete result rather than partial pages. Any failure during listing ends
 * the run with the exception message passed to notifyListeners and no items delivered.
 */
package tasks;

import timber.log.Timber;

import android.net.TrafficStats;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import data.items.OrderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Browse Folders Runnable
 */
public final class FolderListingTask implements Runnable {
    public final ItemsNotifier owner;
    public final String path;
    public final DbxClientV2 store;

    public FolderListingTask(ItemsNotifier owner, String path, DbxClientV2 store) {
        this.owner = owner;
        this.path = path;
        this.store = store;
    }

    @Override
    public final void run() {
        DbxClientV2 client = store;
        ItemsNotifier owner = this.owner;
        // Throws NullPointerException before any request if the owner is null.
        owner.getClass();

        Timber.d("path > %s", new Object[]{this.path});
        try {
            List<OrderItem> orderItems = new ArrayList<>();
            TrafficStats.setThreadStatsTag(1);
            // Non-recursive listing that leaves out deleted entries and media info but keeps
            // mounted folders and non-downloadable files.
            ListFolderResult lr = client.files().listFolderBuilder(path).withRecursive(false).withIncludeMediaInfo(false)
                    .withIncludeDeleted(false).withIncludeHasExplicitSharedMembers(false).withIncludeMountedFolders(true)
                    .withIncludeNonDownloadableFiles(true).start();
            // Keeps fetching while the result has more. Items from every page build up in one
            // list, which is delivered once at the end, on the main thread.
            while (true) {
                for (Metadata item : lr.getEntries()) {
                    // Shown name, path and kind, as the folder list reads them (FolderAdapter).
                    OrderItem orderItem = new OrderItem(item.getName(), item.getPathDisplay(), null);
                    // Entries that are neither files nor folders keep a null summary.
                    if (item instanceof FileMetadata) {
                        orderItem.summary = "file";
                    } else if (item instanceof FolderMetadata) {
                        orderItem.summary = "folder";
                    }
                    orderItems.add(orderItem);
                }
                if (lr.getHasMore()) {
                    // For example, pages of 3 and 2 entries build one list of 5 before any
                    // delivery.
                    lr = client.files().listFolderContinue(lr.getCursor());
                } else {
                    owner.mainExecutor.execute(() -> {
                        for (ItemsNotifier.ItemsListener listener : Collections.unmodifiableSet(owner.listeners)) {
                            // Each listener receives its own copy, so one listener changing its
                            // list does not affect the others.
                            listener.onItemsLoaded(new ArrayList<>(orderItems));
                        }
                    });
                    return;
                }
            }
        } catch (Exception exp) {
            Timber.e(exp);
            owner.notifyListeners(exp.getMessage());
        }
    }
}
