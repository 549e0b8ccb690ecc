package app.plugins;

import android.content.Context;
import android.content.Intent;

import app.callbacks.EditorCallback;

import java.util.ArrayList;
import java.util.Set;

import org.eu.thedoc.valbenex.databases.models.ButtonItem;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;

public final class ButtonPluginLoader extends PluginLoader {
    public EditorCallback callback;

    public ButtonPluginLoader(Context context) {
        super(context);
    }

    public ArrayList<ButtonItem> loadButtons() {
        ArrayList<ButtonItem> temp = new ArrayList<>();

        try {
            if (validPlugins.isEmpty()) searchPlugins();

            Set<String> keys = validPlugins.keySet();
            for (String pkg : keys) {
                hv.a_2.a.i("pkg: %s", pkg);
                Class<?> pluginClazz = validPlugins.get(pkg);
                if (pluginClazz == null) continue;

                ButtonInterface temp2 = (ButtonInterface) pluginClazz.newInstance();
                if (callback != null) {
                    temp2.registerCallback(callback);
                }
                String name = temp2.getName();
                ButtonItem button = new ButtonItem(0);
                button.enabled = true;
                button.title = name;
                button.iconPath = "";
                button.description2 = "";
                button.bold = "";
                button.type = "type-plugin";
                button.iconSize = 100;
                button.packageName = pkg;
                button.listener = temp2.getListener();
                temp.add(button);
            }
        } catch (Exception exception) {
            hv.a_2.a(exception);
        }
        return temp;
    }

    @Override
    public int getApiVersion() {
        int apiLevel;
        final String version2 = "11";
        try {
            apiLevel = Integer.parseInt(version2);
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
        return ".Button";
    }

    @Override
    public String getVersionMetaKey() {
        return "org.eu.thedoc.valbenex.interfaces.version";
    }

    @Override
    public Intent createDiscoveryIntent() {
        return new Intent("org.eu.thedoc.valbenex.intent.buttons");
    }

}
