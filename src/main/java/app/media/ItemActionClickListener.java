package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

import storage.FileItem;
import restore.BackupAdapter;

/**
 * Mode 0 filters media by modifiedDate, 1 deletes a backup, and any other value reports a "click"
 * action on a draft. Holder and data must match the mode.
 */
public final class ItemActionClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter holder;
    public final Object data;

    public ItemActionClickListener(RecyclerView.Adapter holder, Object data, int mode) {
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
                ((MediaAdapter.MediaGalleryListener) adapter.extra).onFilterSize(item.modifiedDate);
                break;
            case 1:
                BackupAdapter backupAdapter = (BackupAdapter) holder;
                FileItem backupFile = (FileItem) data;
                // The delete request goes out first. A copy of the current list, minus the first
                // entry equal to the item, is then submitted instead of editing the list in place.
                // If the item is absent, the same contents are resubmitted.
                // The host's onBackupSelected deletes the backup file.
                backupAdapter.listener.onBackupSelected(backupFile);
                List<FileItem> remaining = new ArrayList<>(backupAdapter.getCurrentList());
                remaining.remove(backupFile);
                backupAdapter.submitList(remaining);
                break;
            default:
                DraftNotesAdapter draftsAdapter = (DraftNotesAdapter) holder;
                NoteDraftModel draftNote = (NoteDraftModel) data;
                ((DraftNotesAdapter.OnNoteActionListener) draftsAdapter.extra).onNoteAction(draftNote, "click");
        }
    }
}
