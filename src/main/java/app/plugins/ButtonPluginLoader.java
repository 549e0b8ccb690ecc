/*
 * Configures the shared PluginLoader search for button plugins by supplying its discovery action,
 * version meta-data key, class suffix, interface and host API version. loadButtons then turns each
 * cached valid plugin class into a ButtonModel. For each class it creates an instance, attaches
 * the callback if one is set, and fills the model from the plugin's name and listener. The
 * callback must be set before loadButtons runs, because it is attached only while the models are
 * built.
 */
package app.plugins;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Set;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.interfaces.BuildConfig;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;

public final class ButtonPluginLoader extends PluginLoader {
    /**
     * Optional. It is passed to every plugin instance that loadButtons creates, so instances made
     * before it is set never receive it.
     */
    public ButtonInterface.Callback callback;

    public ButtonPluginLoader(Context context) {
        super(context);
    }

    public ArrayList<ButtonModel> loadButtons() {
        ArrayList<ButtonModel> buttons = new ArrayList<>();

        try {
            // The search is lazy. If the cache is still empty after a search, for example when no
            // plugins are installed, every later call searches again.
            if (validPlugins.isEmpty()) searchPlugins();

            Set<String> keys = validPlugins.keySet();
            for (String pkg : keys) {
                Timber.i("pkg: %s", pkg);
                Class<?> pluginClazz = validPlugins.get(pkg);
                if (pluginClazz == null) continue;

                try {
                    // Needs a public no-argument constructor. Any failure here or in the plugin's
                    // own calls is logged, and only this package is left out of the returned list.
                    ButtonInterface plugin = (ButtonInterface) pluginClazz.newInstance();
                    if (callback != null) {
                        plugin.registerCallback(callback);
                    }
                    String name = plugin.getName();
                    ButtonModel button = new ButtonModel(0);
                    button.enabled = true;
                    button.title = name;
                    button.iconPath = "";
                    button.subtitle = "";
                    button.hint = "";
                    button.type = "type-plugin";
                    button.iconSize = 100;
                    button.packageName = pkg;
                    // The plugin supplies the listener stored on the model, so the model carries
                    // the plugin's own behaviour instead of a generic one.
                    button.listener = plugin.getListener();
                    buttons.add(button);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        } catch (Exception exception) {
            Timber.e(exception);
        }
        return buttons;
    }

    @Override
    public int getApiVersion() {
        int apiLevel;
        // Falls back to 1 when the build constant is not an integer. For example, "2" gives 2 and
        // "x" gives 1. A plugin's declared version must equal this value exactly.
        final String version = BuildConfig.BUTTON_API_VERSION;
        try {
            apiLevel = Integer.parseInt(version);
        } catch (NumberFormatException exception) {
            apiLevel = 1;
        }
        return apiLevel;
    }

    @Override
    public Class<?> getInterfaceClass() {
        return ButtonInterface.class;
    }

    @Override
    public String getClassSuffix() {
        // Appended to the package name to form the entry class name; for example, package a.b
        // loads class a.b.Button.
        return ".Button";
    }

    @Override
    public String getVersionMetaKey() {
        // The meta-data entry each plugin must declare. Its value is compared with
        // getApiVersion().
        return "org.eu.thedoc.valbenex.interfaces.version";
    }

    @Override
    public Intent createDiscoveryIntent() {
        return new Intent("org.eu.thedoc.valbenex.intent.buttons");
    }

}
