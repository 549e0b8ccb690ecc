/*
 * Lists one WebDAV folder, splits its entries into folders and files, sorts each group by name and
 * hands the combined list, folders first, to file-list listeners on the owner's main executor. Any
 * failure, including a network error, is logged and its message passed to notifyListeners.
 */
package filetasks;

import timber.log.Timber;

import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

import app.markdown.editor.EditorTextUtils;
import com.github.sardine.DavResource;
import com.github.sardine.Sardine;
import data.items.OrderItem;

public final class ListFilesTask implements Runnable {
    public final FileListObservable owner;
    public final String path;
    public final String baseUrl;
    public final Sardine client;

    @Override
    public final void run() {
        Timber.d("path > %s", this.path);
        try {
            final String joinPath = EditorTextUtils.joinPath(this.baseUrl, this.path);
            final ArrayList<OrderItem> items = new ArrayList<OrderItem>();
            final ArrayList<OrderItem> folders = new ArrayList<OrderItem>();
            final ArrayList<OrderItem> files = new ArrayList<OrderItem>();
            // Tags this thread's network traffic with 1 for traffic accounting; folder creation
            // uses tag 2.
            TrafficStats.setThreadStatsTag(1);
            final List<DavResource> resources = this.client.list(joinPath);
            // The first entry is dropped as the requested folder itself; an empty listing makes
            // this throw, which the catch reports.
            resources.remove(0);
            for (final DavResource resource : resources) {
                final OrderItem orderItem = new OrderItem();
                orderItem.type = resource.getName();
                orderItem.title = this.path + "/" + resource.getName();
                // Only directories whose names do not start with a dot count as folders; hidden
                // directories are listed among the files.
                if ("httpd/unix-directory".equals(resource.getContentType()) && !resource.getName().startsWith(".")) {
                    orderItem.summary = "folder";
                    folders.add(orderItem);
                }
                else {
                    orderItem.summary = "file";
                    files.add(orderItem);
                }
            }
            folders.sort(new SwitchComparator(0));
            files.sort(new FileNameComparator());
            items.addAll(folders);
            items.addAll(files);
            this.owner.mainExecutor.execute(() -> this.owner.listeners.forEach(l -> l.onFilesLoaded(items)));
        }
        catch (Exception e) {
            Timber.e(e);
            this.owner.notifyListeners(e.getMessage());
        }
    }

    public ListFilesTask(final FileListObservable owner, final String path, final String baseUrl, final Sardine client) {
        this.owner = owner;
        this.path = path;
        this.baseUrl = baseUrl;
        this.client = client;
    }
}
