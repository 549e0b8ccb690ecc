/*
 * Binds plugin entries to rows that show a title, an icon and an enable switch. A plugin is known
 * when its package name is in knownPluginIds. Known rows get a visible switch and a row click that
 * toggles it. Other rows hide the switch, show a download glyph after the title and send row
 * clicks to the listener. The switch state is read from and written to disabledIds, which the
 * owning dialog persists. updateLists fills both collections and submits the list.
 */
package org.eu.thedoc.valbenex.common.dialog.plugins;

import timber.log.Timber;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.drawables.TextIconDrawable;

import app.markdown.editor.DensityUtils;
import app.markdown.editor.EditorTextUtils;

import filterlist.SubmitListAdapter;

import iconfont.FontTag;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


import org.eu.thedoc.valbenex.R;

import app.plugins.PluginItem;

public final class PluginsAdapter extends SubmitListAdapter {

    public final LayoutInflater inflater;
    public final TextIconDrawable placeholderIcon;
    public final int iconSize;
    /**
     * Package names reported as present; updateLists only appends to it.
     */
    public final ArrayList knownPluginIds;
    /**
     * Package names whose switch is off. PluginCheckedListener edits it and the dialog reads it in
     * onPause.
     */
    public final HashSet<String> disabledIds;
    public final PluginActionListener listener;
    public final Context context;

    public PluginsAdapter(Context context, PluginActionListener listener) {
        super(DIFF_CALLBACK);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        knownPluginIds = new ArrayList();
        disabledIds = new HashSet<>();
        iconSize = DensityUtils.dpToPx(context, 24);
        // One drawable, sized once here, is shared by every unknown row.
        placeholderIcon = new TextIconDrawable(context, new FontTag("miro download"));
        placeholderIcon.setBounds(0, 0, iconSize, iconSize);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PluginViewHolder holder = (PluginViewHolder) viewHolder;
        PluginItem plugin = (PluginItem) getItem(position);
        if (plugin != null) {
            boolean isKnown = knownPluginIds.contains(plugin.getPackageName());
            Object[] args = {plugin.getPackageName(), isKnown};
            Timber.i("%s::%s", args);
            AppCompatTextView textView = holder.titleView;
            AppCompatImageView iconView = holder.iconView;
            SwitchMaterial switchMaterial = holder.switchView;

            textView.setText(plugin.getTitle());

            if (EditorTextUtils.isBlank(plugin.getDrawableUri())) {
                // No icon URI: use the plugin's own icon, or a generic one
                Context context = this.context;
                Drawable icon = plugin.loadIcon(context);
                if (icon == null) {
                    icon = new TextIconDrawable(context, new FontTag("miro android"));
                }
                int dimens = iconSize;
                // Both the plugin's icon and the fallback glyph are bounded to an iconSize square,
                // matching the placeholder.
                icon.setBounds(0, 0, dimens, dimens);
                iconView.setImageDrawable(icon);
            } else {
                ImageLoader.Companion.load(iconView, plugin.getDrawableUri());
            }

            // All four drawables are set even for known rows because views are recycled; a row
            // last bound to an unknown plugin would otherwise keep the glyph.
            if (isKnown) {
                textView.setCompoundDrawablesRelative(null, null, null, null);
            } else {
                textView.setCompoundDrawablesRelative(null, null, placeholderIcon, null);
            }

            switchMaterial.setVisibility(isKnown ? View.VISIBLE : View.GONE);
            // The old listener is removed first. Otherwise setChecked would fire the listener left
            // from the view's previous item and change disabledIds for the wrong plugin.
            switchMaterial.setOnCheckedChangeListener(null);
            // Checked means not disabled: with disabledIds {"a"}, plugin "a" shows off and every
            // other plugin shows on.
            switchMaterial.setChecked(!disabledIds.contains(plugin.getPackageName()));
            switchMaterial.setOnCheckedChangeListener(new PluginCheckedListener(this, plugin));

            // isKnown picks the click behaviour: toggle the switch, or report the plugin.
            holder.rowLayout.setOnClickListener(new PluginRowClickListener(this, isKnown, holder, plugin));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PluginViewHolder(inflater.inflate(R.layout.itemview_plugins_adapter, parent, false));
    }

    /**
     * Adds allIds to the known ids. It marks as disabled only those ids in disabled that belong to
     * a plugin in plugins, then submits plugins. For plugins a and b with disabled [b, c], only b
     * is added, since no row here shows c. Earlier entries of both collections are kept.
     */
    public final void updateLists(List plugins, ArrayList allIds, List disabled) {
        knownPluginIds.addAll(allIds);
        HashSet<String> disabledPlugins = new HashSet<>();
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext()) {
            PluginItem plugin = (PluginItem) iterator.next();
            if (disabled.contains(plugin.getPackageName())) {
                disabledPlugins.add(plugin.getPackageName());
            }
        }
        disabledIds.addAll(disabledPlugins);
        submitList(plugins);
    }

    /**
     * Rows are matched by package name, and a matched row is rebound only when the two PluginItem
     * objects are not equal.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return ((PluginItem) oldItem).equals(((PluginItem) newItem));
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            PluginItem oldPlugin = (PluginItem) oldItem;
            PluginItem newPlugin = (PluginItem) newItem;
            return oldPlugin.getPackageName().equals(newPlugin.getPackageName());
        }
    };

    /**
     * Caches the four views of one row layout so binding needs no lookups.
     */
    public static final class PluginViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView titleView;
        public final AppCompatImageView iconView;
        public final SwitchMaterial switchView;
        public final LinearLayoutCompat rowLayout;

        public PluginViewHolder(View view) {
            super(view);
            titleView = (AppCompatTextView) view.findViewById(R.id.item_view_plugins_adapter_text_view);
            iconView = (AppCompatImageView) view.findViewById(R.id.item_view_plugins_adapter_image_view);
            switchView = (SwitchMaterial) view.findViewById(R.id.item_view_plugins_adapter_switch);
            rowLayout = (LinearLayoutCompat) view.findViewById(R.id.item_view_plugins_adapter_linear_layout);
        }
    }

    public interface PluginActionListener {
        void onPluginClick(PluginItem plugin);
    }
}
