package org.eu.thedoc.valbenex.common.dialog.plugins;

import timber.log.Timber;

import android.widget.CompoundButton;

import java.util.HashSet;


import app.plugins.PluginItem;

/**
 * A checked switch means enabled. Unchecking adds the package name to the adapter's disabled set,
 * and the dialog persists that set in onPause.
 */
public final class PluginCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PluginsAdapter adapter;
    public final PluginItem plugin;

    public PluginCheckedListener(PluginsAdapter adapter, PluginItem plugin) {
        this.adapter = adapter;
        this.plugin = plugin;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashSet<String> disabledIds = adapter.disabledIds;
        PluginItem plugin = this.plugin;
        if (isChecked) {
            disabledIds.remove(plugin.getPackageName());
        } else {
            // A set, so toggling the same plugin repeatedly never duplicates its id.
            disabledIds.add(plugin.getPackageName());
        }
        Object[] args = {disabledIds};
        Timber.i("%s", args);
    }
}
