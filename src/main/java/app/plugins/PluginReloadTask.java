/*
 * Rebuilds the combined plugin list and hands it to listeners. run searches both loaders again,
 * then handles buttons and then scans. For each kind it copies the mismatched-signer map when
 * refresh is true, otherwise the valid map, and instantiates each class to read its name. The
 * items are merged into one set keyed by package name, sorted by title, and posted to the
 * manager's executor as a ListenerNotifyTask carrying the same flag.
 */
package app.plugins;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eu.thedoc.valbenex.interfaces.ButtonInterface;
import org.eu.thedoc.valbenex.interfaces.ScanInterface;

public final class PluginReloadTask implements Runnable {

    public final PluginManager manager;
    public final boolean refresh;

    public PluginReloadTask(PluginManager manager, boolean refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        final boolean local =  refresh;
        final PluginManager pluginManager = manager;
        final ButtonPluginLoader buttonPlugins = pluginManager.buttonPlugins;
        buttonPlugins.searchPlugins();
        final ScanPluginLoader scanPlugins = pluginManager.scanPlugins;
        scanPlugins.searchPlugins();

        Set<PluginItem> uniqueItems = new HashSet<>();

        final ConcurrentHashMap<String, Class<?>> validButtons = buttonPlugins.validPlugins;
        final ConcurrentHashMap<String, Class<?>> mismatchedButtons = buttonPlugins.mismatchedPlugins;
        ArrayList<PluginItem> buttonItems = new ArrayList<>();

        try {
            // The copy is a snapshot, so a later search on the loader does not change the entries
            // being walked.
            ConcurrentHashMap<String, Class<?>> validPlugins = local ? new ConcurrentHashMap<>(mismatchedButtons) : new ConcurrentHashMap<>(validButtons);
            // An empty snapshot triggers one more search. putAll then reads the loader's map
            // objects, which searchPlugins refilled in place.
            if (validPlugins.isEmpty()) {
                buttonPlugins.searchPlugins();
                validPlugins.putAll(local ? mismatchedButtons : validButtons);
            }
            Set<String> keys = validPlugins.keySet();
            for (String pkg : keys) {
                Class<?> pluginClazz = validPlugins.get(pkg);
                if (pluginClazz == null) continue;
                try {
                    // Each plugin is instantiated only to read its name. One that fails is logged
                    // and left out without stopping the loop.
                    ButtonInterface plugin = (ButtonInterface) pluginClazz.newInstance();
                    String name = plugin.getName();
                    PluginItem item = new PluginItem(name, pkg);
                    buttonItems.add(item);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }

        // Buttons are added first, and HashSet.addAll keeps an existing equal element. A package
        // that offers both kinds is therefore listed once, under its button title.
        uniqueItems.addAll(buttonItems);

        final ConcurrentHashMap<String, Class<?>> validScans = scanPlugins.validPlugins;
        final ConcurrentHashMap<String, Class<?>> mismatchedScans = scanPlugins.mismatchedPlugins;
        ArrayList<PluginItem> scanItems = new ArrayList<>();

        try {
            // Same choice as for buttons: refresh picks the mismatched-signer scans, otherwise the
            // valid ones.
            ConcurrentHashMap<String, Class<?>> validPlugins = local ? new ConcurrentHashMap<>(mismatchedScans) : new ConcurrentHashMap<>(validScans);
            if (validPlugins.isEmpty()) {
                scanPlugins.searchPlugins();
                validPlugins.putAll(local ? mismatchedScans : validScans);
            }
            Set<String> keys = validPlugins.keySet();
            for (String pkg : keys) {
                Class<?> pluginClazz = validPlugins.get(pkg);
                if (pluginClazz == null) continue;
                try {
                    ScanInterface plugin = (ScanInterface) pluginClazz.newInstance();
                    String name = plugin.getName();
                    PluginItem item = new PluginItem(name, pkg);
                    scanItems.add(item);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }

        uniqueItems.addAll(scanItems);

        ArrayList<PluginItem> sortedItems = new ArrayList<>(uniqueItems);
        // Example: button a.b "Zed" and scans a.b "Alpha" and c.d "beta" merge into a.b "Zed" and
        // c.d "beta", which sort as beta, Zed.
        sortedItems.sort(new TitleComparator());

        // Listeners are called through the manager's executor rather than here. The flag tells
        // them which map the list came from.
        pluginManager.executor.execute(new ListenerNotifyTask(pluginManager, sortedItems, local));
    }
}
