/*
 * Click listener shared by three adapters, chosen by mode. Mode 0 turns the clicked media item's
 * type into a filter, and 1 shares a backup file as a zip. Any other value opens a popup menu for
 * a draft note. The holder and data must match the mode, or the casts throw ClassCastException.
 */
package app.media;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

import app.drafts.ui.DraftMenuListener;
import app.markdown.editor.ArchiveFormat;
import storage.FileItem;
import restore.BackupAdapter;
import share.IntentLauncher;

public final class DraftItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter holder;
    public final Object data;

    public DraftItemClickListener(RecyclerView.Adapter holder, Object data, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                MediaAdapter adapter = (MediaAdapter) holder;
                FileModel item = (FileModel) data;
                ((MediaAdapter.MediaGalleryListener) adapter.extra).onFilter(item.type);
                break;
            case 1:
                BackupAdapter backupAdapter = (BackupAdapter) holder;
                FileItem backupFile = (FileItem) data;
                // A File is built from the backup URI's path alone. It is shared under the app's
                // file-provider authority with the zip MIME type, using the clicked view's
                // context.
                IntentLauncher.shareFile(v.getContext(), v.getContext().getString(R.string.file_provider), new File(backupFile.getUri().getPath()), ArchiveFormat.ZIP.mime);
                break;
            default:
                DraftNotesAdapter draftsAdapter = (DraftNotesAdapter) holder;
                NoteDraftModel draftNote = (NoteDraftModel) data;
                // The popup is anchored to the clicked view and built with the adapter's context.
                PopupMenu popup = new PopupMenu(draftsAdapter.context, v);
                popup.getMenuInflater().inflate(R.menu.menu_popup_draft_note, popup.getMenu());
                // DraftMenuListener gets both the adapter and the note, so a chosen entry can act
                // on that note.
                popup.setOnMenuItemClickListener(new DraftMenuListener(draftsAdapter, draftNote));
                popup.show();
        }
    }
}
