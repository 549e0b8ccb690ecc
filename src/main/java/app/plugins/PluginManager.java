/*
 * Holds the button and scan plugin loaders and declares the listener type that receives loaded
 * plugin lists. Listener storage and the executor used by PluginReloadTask come from the
 * ListenerNotifier base class.
 */
package app.plugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class PluginManager extends ListenerNotifier<PluginManager.PluginListener> {

    // Signing certificate hashes of trusted plugins
    public static final List<String> signatures = Arrays.asList(new String[]{"6F0F0ED5C0E75DEF740E51F9C2C72440925695E030E2A3862A020FB5EDA94887",
            "0775D8E8F193C86FFB6F350979671457BEF4F8F7D03DA650811DDC9252250E0D",
            "78D3901F598369E460ECA1BD5037E95FFCC959DB875DD809E0266D6041C79EC9",
            "E5C58ABE28787F91F41055045E75485640A50EAF22FA7DA5C1CDEEEA04A62253"});

    /**
     * Both loaders must be assigned before a PluginReloadTask runs, because it uses them without a
     * null check.
     */
    public ButtonPluginLoader buttonPlugins;
    public ScanPluginLoader scanPlugins;

    /**
     * Receives the sorted list with one item per package, plus the refresh flag of the reload that
     * built it.
     */
    public interface PluginListener extends Listener {
        void onPluginsLoaded(ArrayList<PluginItem> pluginItems, boolean refresh);
    }

}
