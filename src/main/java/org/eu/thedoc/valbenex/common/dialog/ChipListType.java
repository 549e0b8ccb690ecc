package org.eu.thedoc.valbenex.common.dialog;

import java.util.List;

import jsontypes.TypeCapture;

/**
 * Type token for List<String>, so JSON decoding keeps the element type.
 */
class ChipListType extends TypeCapture<List<String>> {
    public ChipListType() {}
}
