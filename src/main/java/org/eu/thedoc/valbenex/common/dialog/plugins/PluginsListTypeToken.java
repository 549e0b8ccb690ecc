/*
 * Carries the List<PluginItem> type so Gson can parse the catalogue.
 */
package org.eu.thedoc.valbenex.common.dialog.plugins;

import java.util.List;

import app.plugins.PluginItem;

import com.google.gson.reflect.TypeToken;

class PluginsListTypeToken extends TypeToken<List<PluginItem>> {
}
