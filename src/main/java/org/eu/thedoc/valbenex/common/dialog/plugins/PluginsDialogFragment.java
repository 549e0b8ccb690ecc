/*
 * Builds the plugin manager dialog with two lists. The first shows the catalogue read from the
 * app-plugins.json asset. Its known ids come from the manager's button and scan detections, and
 * its disabled ids come from settings. A reload task then runs on the manager's executor; when
 * onPluginsLoaded is called with the refresh flag set, the second list is filled. onAttach must
 * run before onCreateDialog, and onPause merges both adapters' disabled sets into settings before
 * a reload that leaves the lists alone.
 */
package org.eu.thedoc.valbenex.common.dialog.plugins;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;



import app.markdown.editor.DocumentFiles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;



import markdown.LinkRenderer;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.plugins.PluginItem;
import app.plugins.PluginManager;
import app.plugins.PluginReloadTask;

import prefs.PreferenceStore;

import app.ui.support.ForwardingAdapterObserver;

/**
 * Lists the plugins from the bundled catalogue and those the plugin manager reports. It is
 * registered as a PluginManager listener from onAttach until onDetach.
 */
public class PluginsDialogFragment extends CompositionDialogFragment<Object> implements PluginManager.PluginListener {

    /**
     * The unsigned list and its heading. The heading starts hidden, and UnsignedVisibilityCallback
     * shows it once the list has items.
     */
    public RecyclerView unsignedRecyclerView;
    public TextView unsignedTextView;
    public PluginsAdapter installedAdapter;
    public PluginsAdapter unsignedAdapter;
    public PluginManager pluginManager;
    /**
     * Package names detected when the dialog was created. Both adapters use them to decide which
     * plugins are known.
     */
    public ArrayList allPluginIds;
    /**
     * Catalogue entries; onPluginsLoaded removes any entry equal to a loaded plugin.
     */
    public List<PluginItem> plugins;
    public List<String> disabledPluginIds;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.dialog_plugin_manager_title);
        View v = requireActivity().getLayoutInflater().inflate(R.layout.dialog_plugin_manager, null);
        builder.setView(v);

        RecyclerView recyclerView = v.findViewById(R.id.dialog_plugin_manager_recycler_view_installed);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        installedAdapter = new PluginsAdapter(requireContext(), new LinkRenderer(this));
        recyclerView.setAdapter(installedAdapter);

        String json = "";
        try {
            // If the asset cannot be opened or read, the exception is dropped and json stays
            // empty.
            json = DocumentFiles.readStream(getContext().getAssets().open("app-plugins.json"));
        } catch (Exception ignored) {
        }
        plugins = new Gson().fromJson(json, new PluginsListTypeToken().getType());
        disabledPluginIds = getComposition().app.getSettingsPreferences().getDisabledPluginButtons();
        ArrayList pluginIds = new ArrayList<>();
        // Each set is copied into a new list, so later changes to the manager's sets do not alter
        // allPluginIds.
        pluginIds.addAll(new ArrayList(pluginManager.buttonPlugins.detectedPackages));
        pluginIds.addAll(new ArrayList(pluginManager.scanPlugins.detectedPackages));
        allPluginIds = pluginIds;
        installedAdapter.updateLists(plugins, allPluginIds, disabledPluginIds);

        unsignedTextView = v.findViewById(R.id.dialog_plugin_manager_text_view_unsigned);
        unsignedTextView.setVisibility(View.GONE);
        unsignedRecyclerView = v.findViewById(R.id.dialog_plugin_manager_recycler_view_unsigned);
        unsignedRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        unsignedAdapter = new PluginsAdapter(requireContext(), new LinkRenderer(this));
        unsignedRecyclerView.setAdapter(unsignedAdapter);
        // Adapter changes reach UnsignedVisibilityCallback, which toggles the heading.
        unsignedAdapter.registerAdapterDataObserver(new ForwardingAdapterObserver(new UnsignedVisibilityCallback(this)));

        // Passing true makes onPluginsLoaded fill the unsigned list. onPause passes false, so its
        // reload leaves the lists alone.
        pluginManager.executor.execute(new PluginReloadTask(pluginManager, true));

        return builder.create();
    }

    @Override
    public final void onPluginsLoaded(ArrayList loadedPlugins, boolean isRefresh) {
        Object[] args = {loadedPlugins.size()};
        Timber.i("onGetPluginsSuccess %s", args);

        // This is read again from settings rather than reusing the field, so ids stored by onPause
        // since the dialog opened are included.
        List<String> disabledPluginIds = getComposition().app.getSettingsPreferences().getDisabledPluginButtons();
        if (isRefresh) {
            // Matching uses PluginItem.equals, so a catalogue entry equal to a loaded plugin is
            // dropped from the field.
            plugins.removeAll(loadedPlugins);
            unsignedAdapter.updateLists(loadedPlugins, allPluginIds, disabledPluginIds);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onCreateDialog reads pluginManager, so it has to be assigned here first.
        pluginManager = getComposition().app.getPluginManager();
        pluginManager.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Unregistering stops onPluginsLoaded from touching this fragment's adapters after onDetach.
        pluginManager.removeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persist the disabled plugins of both lists, then reload
        Set disabledPlugins = new HashSet(unsignedAdapter.disabledIds);
        // disabledPlugins is a copy of the unsigned adapter's set, so the installed ids are merged
        // without changing either adapter.
        disabledPlugins.addAll(installedAdapter.disabledIds);
        PreferenceStore store = getComposition().app.getSettingsPreferences();
        // Stored as a JSON array of package names, for example ["a","b"]. The order follows
        // HashSet iteration and is not fixed.
        String json = new Gson().toJson(new ArrayList<>(disabledPlugins));
        store.putString(R.string.prefs_editor_button_plugin_disabled_key, json);
        PluginManager pluginManager = getComposition().app.getPluginManager();
        pluginManager.executor.execute(new PluginReloadTask(pluginManager, false));
    }
}
