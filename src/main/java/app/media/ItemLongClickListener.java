/*
 * Long-click listener for two adapters. Mode 0 passes a media item to the gallery listener. Any
 * other mode passes a YAML key frequency to the attribute adapter's listener. The holder and data
 * must match the mode, or the casts throw.
 */
package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;

import app.yaml.attributes.YamlAttributeAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final RecyclerView.Adapter holder;
    public final Object data;

    public ItemLongClickListener(RecyclerView.Adapter holder, Object data, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0:
                MediaAdapter adapter = (MediaAdapter) holder;
                FileModel item = (FileModel) data;
                ((MediaAdapter.MediaGalleryListener) adapter.extra).onLongClick(item);
                // Returning true marks the long press as consumed, so no ordinary click follows
                // it. The other branch does the same.
                return true;
            default:
                YamlAttributeAdapter attributeAdapter = (YamlAttributeAdapter) holder;
                YamlKeyFrequency keyFrequency = (YamlKeyFrequency) data;
                // The adapter's listener hands the long press to every attribute listener.
                attributeAdapter.listener.onItemLongClick(keyFrequency);
                return true;
        }
    }
}
