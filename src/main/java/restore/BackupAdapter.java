/*
 * Shows backup files as RecyclerView rows. Submitted FileItem lists are diffed through
 * FileItem.diffCallback, and each row comes from textview_backup. Each binding wires the title to
 * the restore confirmation and the share and delete image buttons to their handlers, each given
 * this adapter and the row's item.
 */
package restore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import filterlist.SubmitListAdapter;

import app.media.DraftItemClickListener;
import app.media.ItemActionClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;

import storage.FileItem;

public final class BackupAdapter extends SubmitListAdapter {

    public final RestoreDialogFragment.Callback listener;
    public final LayoutInflater inflater;

    public static final class BackupViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView titleView;
        public final AppCompatImageButton shareButton;
        public final AppCompatImageButton deleteButton;

        public BackupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textViewTitle);
            shareButton = view.findViewById(R.id.imageButtonShare);
            deleteButton = view.findViewById(R.id.imageButtonDelete);
        }
    }

    public BackupAdapter(LayoutInflater inflater, RestoreDialogFragment.Callback listener) {
        super(FileItem.diffCallback);
        this.listener = listener;
        this.inflater = inflater;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new BackupViewHolder(this.inflater.inflate(R.layout.textview_backup, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BackupViewHolder.
        BackupViewHolder viewHolder = (BackupViewHolder) holder;
        AppCompatTextView titleView = viewHolder.titleView;
        FileItem fileItem = (FileItem) getItem(position);
        // A null item returns early, leaving any text and listeners from an earlier binding of
        // this recycled holder.
        if (fileItem == null) {
            return;
        }
        titleView.setText(fileItem.getLastModifiedText());
        // Listeners are created on every bind with the current item, so a recycled row acts on the
        // file it now shows.
        viewHolder.titleView.setOnClickListener(new RestoreItemClickListener(this, fileItem));
        viewHolder.shareButton.setOnClickListener(new DraftItemClickListener(this, fileItem, 1));
        viewHolder.deleteButton.setOnClickListener(new ItemActionClickListener(this, fileItem, 1));
    }
}
