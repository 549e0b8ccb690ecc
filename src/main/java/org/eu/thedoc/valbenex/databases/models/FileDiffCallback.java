/*
 * Lets a RecyclerView diff match list entries by uid and redraw them when FileModel.equals reports
 * a change. Both items must be NoteFileModel instances, or the casts fail.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.recyclerview.widget.DiffUtil;

public final class FileDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((NoteFileModel) oldItem).equals((NoteFileModel) newItem);
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        FileModel oldFile = (NoteFileModel) oldItem;
        FileModel newFile = (NoteFileModel) newItem;
        return oldFile.uid.equals(newFile.uid);
    }
}
