/*
 * Handles a tap on a plugin row. On a switch row, the tap flips the switch, which fires the
 * PluginCheckedListener attached during binding. On any other row, it passes the plugin to the
 * adapter's PluginActionListener.
 */
package org.eu.thedoc.valbenex.common.dialog.plugins;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.plugins.PluginItem;

public final class PluginRowClickListener implements View.OnClickListener {

    public final PluginsAdapter adapter;
    /**
     * True when the plugin is known, which is the same value that makes the switch visible.
     */
    public final boolean isSwitchRow;
    public final PluginsAdapter.PluginViewHolder holder;
    public final PluginItem plugin;

    public PluginRowClickListener(PluginsAdapter adapter, boolean isSwitchRow, PluginsAdapter.PluginViewHolder holder, PluginItem plugin) {
        this.adapter = adapter;
        this.isSwitchRow = isSwitchRow;
        this.holder = holder;
        this.plugin = plugin;
    }

    @Override
    public final void onClick(View view) {
        if (isSwitchRow) {
            SwitchMaterial switchMaterial = holder.switchView;
            switchMaterial.setChecked(!switchMaterial.isChecked());
        } else {
            adapter.listener.onPluginClick(plugin);
        }
    }
}
