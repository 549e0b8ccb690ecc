/*
 * Bundles two unrelated orderings in one raw Comparator whose kind is fixed at construction. Each
 * compare casts both arguments to the type its kind expects, so pairing a kind with the wrong
 * element type throws ClassCastException.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import java.util.Comparator;
import java.util.Map;

import storage.FileItem;

import org.eu.thedoc.valbenex.databases.models.ModelIdentity;

/**
 * Kind 0 orders FileItems newest first by last-modified time. Other kinds put map entries whose
 * ModelIdentity is unselected before selected ones.
 */
public final class BackupComparator implements Comparator {
    public BackupComparator(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                final FileItem first = (FileItem) o1;
                final FileItem second = (FileItem) o2;
                // The arguments are swapped to get descending order. Items modified at 200 and 100
                // give Long.compare(100, 200) = -1, so the 200 item comes first.
                return Long.compare(second.getLastModified(), first.getLastModified());
            default:
                Map.Entry firstEntry = (Map.Entry) o1;
                Map.Entry secondEntry = (Map.Entry) o2;

                // Maps selected to 1 and unselected to 0. Unselected against selected gives 0 - 1
                // = -1, and equal flags give 0.
                return (((ModelIdentity) firstEntry.getValue()).selected ? 1 : 0) - (((ModelIdentity) secondEntry.getValue()).selected ? 1 : 0);
        }
    }
}
