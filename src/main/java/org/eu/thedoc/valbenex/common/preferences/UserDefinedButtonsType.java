package org.eu.thedoc.valbenex.common.preferences;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

import reflect.TypeReference;

/**
 * Subclassing keeps List<ButtonModel> readable at runtime despite type erasure.
 */
class UserDefinedButtonsType extends TypeReference<List<ButtonModel>> {
    public UserDefinedButtonsType () {}
}
