/*
 * One callback object serves four Android listener roles, and each role casts the shared target to
 * the type it needs. It needs an Integer for a preference summary, a storage screen for
 * pull-to-refresh, a file-listing task for building log entries and a string consumer for the
 * share menu. Only the role that matches the target's actual type can run; calling any other role
 * throws ClassCastException. No state is kept beyond the target.
 */
package markdown;

import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;
import java.util.Iterator;
import java.util.function.Consumer;

import timber.log.Timber;
import org.eu.thedoc.storage.screens.StoragePresenter;
import org.eu.thedoc.storage.screens.StorageScreen;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.utils.tasks.sync.ListFilesTask;
import storage.FileItem;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;

public final class MultiCallback
        implements PopupMenu.OnMenuItemClickListener,
                DocumentFiles.EntryFactory,
                Preference.SummaryProvider<Preference>,
                SwipeRefreshLayout.OnRefreshListener
{
    public final Object target;

    public MultiCallback(Object target) {
        this.target = target;
    }

    /**
     * Format dp values used in Preference
     * 
     * @return Formatted text
     */
    @Override
    public CharSequence provideSummary(Preference pref) {
        // The preference argument is ignored, so a target of 16 yields "16 dp".
        return (Integer) target + " dp";
    }


    /**
     * Notifies the refresh listeners and stops the refresh indicator.
     */
    @Override
    public void onRefresh() {
        StorageScreen screen = (StorageScreen) target;
        // The spinner is stopped only after each listener's refresh call has returned.
        for (Iterator iterator = Collections.unmodifiableSet(screen.listeners).iterator(); iterator.hasNext();) {
            StoragePresenter.StorageCallbacks listener = (StoragePresenter.StorageCallbacks) iterator.next();
            listener.refresh();
        }
        screen.refreshLayout.setRefreshing(false);
    }


    /**
     * Creates an entry for log files, other files are skipped.
     * 
     * @return Instance of {@link FileItem}, or null
     */
    @Override
    public Object create(String name, Uri uri,
                  String mimeType, long timestamp, long used, boolean isDirectory
    ) {
        ListFilesTask task = (ListFilesTask) target;
        // These cases return null, so no entry is made: directories, names without a dot (the
        // split gives one part, as with "readme" or "notes.") and names not ending in the log
        // extension.
        if (isDirectory || name.split("\\.").length <= 1 || !name.endsWith(ArchiveFormat.LOG.extension)) {
            return null;
        }
        FileItem item = new FileItem(timestamp, uri);
        // A read failure is logged and the item is still returned, with its content never set.
        try {
            item.setContent(DocumentFiles.readUriText(task.context, String.valueOf(uri)));
            return item;
        } catch (Exception e) {
            Timber.e(e);
            return item;
        }
    }

    /**
     * Maps the share menu options to their action keys
     *
     * @param item MenuItem
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Consumer consumer = (Consumer) target;
        int itemId = item.getItemId();
        String action;
        // Each known menu id maps to exactly one action key for the consumer, and the pandoc
        // settings item maps to "pandoc-other".
        if (itemId == R.id.menu_note_share_file) {
            action = "file";
        } else if (itemId == R.id.menu_note_share_file_via_mail) {
            action = "mail";
        } else if (itemId == R.id.menu_note_share_file_via_telegram) {
            action = "telegram";
        } else if (itemId == R.id.menu_note_share_file_template) {
            action = "template";
        } else if (itemId == R.id.menu_note_share_html_as_file) {
            action = "html-file";
        } else if (itemId == R.id.menu_note_share_html_via_clipboard) {
            action = "html-clipboard";
        } else if (itemId == R.id.menu_note_share_image) {
            action = "image";
        } else if (itemId == R.id.menu_note_share_file_pdf) {
            action = "pdf";
        } else if (itemId == R.id.menu_note_share_pin_notification_shortcut) {
            action = "notification";
        } else if (itemId == R.id.menu_note_share_link) {
            action = "zettel-link";
        } else if (itemId == R.id.menu_note_share_launcher_shortcut) {
            action = "launcher-shortcut";
        } else if (itemId == R.id.menu_note_share_via_pandoc_as_docx) {
            action = "pandoc-docx";
        } else if (itemId == R.id.menu_note_share_via_pandoc_as_epub) {
            action = "pandoc-epub";
        } else if (itemId == R.id.menu_note_share_via_pandoc_as_html) {
            action = "pandoc-html";
        } else if (itemId == R.id.menu_note_share_via_pandoc_as_odt) {
            action = "pandoc-odt";
        } else {
            // Ids outside the share menu return false, so other handlers may take the click.
            if (itemId != R.id.menu_note_share_via_pandoc_edit_settings) {
                return false;
            }
            action = "pandoc-other";
        }
        // The consumer is called only for matched ids, and returning true marks the click as
        // handled.
        consumer.accept(action);
        return true;
    }

}
