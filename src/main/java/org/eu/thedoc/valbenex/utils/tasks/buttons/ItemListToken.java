/*
 * Gson type token for List<ButtonModel>, used by JsonLoadRunnable when parsing button lists.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

class ItemListToken extends TypeToken<List<ButtonModel>> {
    public ItemListToken() {}
}
