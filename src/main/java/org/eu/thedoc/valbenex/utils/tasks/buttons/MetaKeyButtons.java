/*
 * Read-only list of eleven SelectableItem entries for the meta-key panel. The argument order
 * differs from ButtonModel: the label comes first, then the key, each beginning "meta-key-", then
 * the icon string last. The entries run Ctrl, Shift and Alt, then Home and End, the four arrows,
 * and Page Up and Page Down; any add, remove or set throws UnsupportedOperationException.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import static java.util.Arrays.asList;
import static java.util.Collections.unmodifiableList;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.SelectableItem;

/**
 * Provides all MetaKeys of the MetaKeys panel.
 */
public final class MetaKeyButtons {
    public static final List<SelectableItem> metaKeys = unmodifiableList(asList(
        new SelectableItem("Ctrl", "meta-key-ctrl", "miro keyboard control key"),
        new SelectableItem("Shift", "meta-key-shift", "miro shift"),
        new SelectableItem("Alt", "meta-key-alt", "miro keyboard option key"),
        new SelectableItem("Home", "meta-key-home", "miro line start"),
        new SelectableItem("End", "meta-key-end", "miro line end"),
        new SelectableItem("Left", "meta-key-arrow-left", "miro keyboard arrow left"),
        new SelectableItem("Right", "meta-key-arrow-right", "miro keyboard arrow right"),
        new SelectableItem("Up", "meta-key-arrow-up", "miro keyboard arrow up"),
        new SelectableItem("Down", "meta-key-arrow-down", "miro keyboard arrow down"),
        new SelectableItem("Page Up", "meta-key-pg-up", "miro swipe up alt"),
        new SelectableItem("Page Down", "meta-key-pg-down", "miro swipe down alt")
    ));
}
