/*
 * Key extractor returning a shortcut's name, with which ImportShortcutsTask indexes imported
 * shortcuts to match stored ones.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.function.Function;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class ShortcutNameMapper implements Function<KeyModel, String> {
    @Override
    public String apply(KeyModel value) {
        return value.name;
    }
}
