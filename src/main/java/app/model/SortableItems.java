/*
 * Declares open and close characters, a length, a SyncTask comparison and a Node swap.
 */
package app.model;

import sync.SyncTask;

import nodes.Node;

public interface SortableItems {

    char getOpenChar();

    char getCloseChar();

    int getLength();

    int compareItems(SyncTask item, SyncTask item2);

    void swapItems(Node leftNotes, Node rightNotes, int size);
}
