/*
 * Pager adapter whose items are image URI strings. Each page inflates a layout holding a
 * PhotoView, and binding passes the URI string to ImageLoader. The diff callback given to the
 * constructor decides how submitted lists are compared.
 */
package org.eu.thedoc.gallery.screens;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import filterlist.SubmitListAdapter;

import images.ImageLoader;

import io.getstream.photoview.PhotoView;

import org.eu.thedoc.valbenex.R;

public final class GalleryAdapter extends SubmitListAdapter<String, RecyclerView.ViewHolder> {


    public GalleryAdapter(DiffUtil.ItemCallback<String> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the layout params are resolved against it.
        View root =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_view_gallery, parent, false);
        return new PhotoViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        final String item = this.getItem(position);
        // A null item leaves the page's PhotoView as it was.
        if (item != null) {
            final var photoView = photoViewHolder.photoView;
            final Uri uri = Uri.parse(item);
            ImageLoader.Companion.load(photoView, uri.toString());
        }
    }


    public static final class PhotoViewHolder extends
            RecyclerView.ViewHolder {

        public final PhotoView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The lookup happens once per holder, so rebinding reuses the view. The layout must
            // give photoView a PhotoView, or this cast throws.
            photoView = (PhotoView) itemView.findViewById(R.id.photoView);
        }
    }
}
