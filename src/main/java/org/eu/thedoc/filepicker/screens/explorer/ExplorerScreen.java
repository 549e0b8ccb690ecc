/*
 * Defines the folder-list screen type, whose listener receives the list's actions: remove, open,
 * go up, add, choose, and pick the current folder.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import data.items.OrderItem;

import app.ui.base.BibTexScreenTarget;

public abstract class ExplorerScreen extends BibTexScreenTarget<ExplorerScreen.ExplorerListener> {

    public interface ExplorerListener {
        void removeEntry(OrderItem item);
        void openFolder(OrderItem item);
        void navigateUp();
        void addFolder();
        void chooseFolder(OrderItem item);
        void selectCurrentFolder();
    }
}
