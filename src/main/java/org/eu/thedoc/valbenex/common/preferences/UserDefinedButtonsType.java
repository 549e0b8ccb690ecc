/*
 * Gson type token for decoding user-defined buttons as a ButtonModel list.
 */
package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

import com.google.gson.reflect.TypeToken;

class UserDefinedButtonsType extends TypeToken<List<ButtonModel>> {
    public UserDefinedButtonsType () {}
}
