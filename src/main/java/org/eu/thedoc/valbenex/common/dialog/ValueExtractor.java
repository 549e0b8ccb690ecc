/*
 * Raw Function that maps an item to a string by kind: kind 0 reads a FileItem's title, and any
 * other kind reads a MediaTypes name. A mismatched item type throws ClassCastException.
 */
package org.eu.thedoc.valbenex.common.dialog;

import java.util.function.Function;

import org.eu.thedoc.valbenex.databases.models.MediaTypes;
import storage.FileItem;

final public class ValueExtractor implements Function {
    public final int kind;

    public ValueExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object familyModel) {
        switch (kind) {
            case 0:
                return ((FileItem)familyModel).getTitle();
            default:
                return ((MediaTypes)familyModel).name;
        }
    }
}
