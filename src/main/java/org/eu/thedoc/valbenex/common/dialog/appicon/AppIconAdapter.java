/*
 * Shows each launcher icon alias as a button in a RecyclerView list. The adapter fills itself from
 * AppIconAlias.icons when it is built, and ListAdapter compares items through AppIconDiffCallback.
 * Binding sets the icon image and a click handler that passes that row's alias to the Listener.
 */
package org.eu.thedoc.valbenex.common.dialog.appicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.AppIconAlias;
import org.eu.thedoc.valbenex.databases.models.AppIconDiffCallback;

/**
 * One button per launcher icon (AppIconAlias.icons); a tap hands the alias to the listener.
 */
public final class AppIconAdapter extends ListAdapter<AppIconAlias, AppIconAdapter.IconViewHolder> {

    public final Context context;
    public final Listener listener;

    public AppIconAdapter(Context context, Listener listener) {
        super(new AppIconDiffCallback());
        this.context = context;
        this.listener = listener;
        // The list is submitted in the constructor, so callers never need to provide the data.
        submitList(AppIconAlias.icons);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.itemview_icon_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        AppIconAlias alias = getItem(position);
        // The icon is drawn above the button text, using the drawable's own size.
        holder.button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, alias.iconResId, 0, 0);
        // The lambda captures the alias bound at this position; a rebind replaces the handler with
        // one for the new item.
        holder.button.setOnClickListener(v -> listener.onIconChosen(alias));
    }

    public static final class IconViewHolder extends RecyclerView.ViewHolder {
        public final Button button;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.button = itemView.findViewById(R.id.button_icon);
        }
    }

    public interface Listener {
        void onIconChosen(AppIconAlias alias);
    }
}
