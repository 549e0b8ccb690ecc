/*
 * Merge function that returns its first argument, so Collectors.toMap keeps the earlier value for
 * a duplicate key instead of throwing.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.function.BinaryOperator;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class FirstShortcutMerger implements BinaryOperator<KeyModel> {
    @Override
    public KeyModel apply(KeyModel a, KeyModel b) {
        return a;
    }
}
