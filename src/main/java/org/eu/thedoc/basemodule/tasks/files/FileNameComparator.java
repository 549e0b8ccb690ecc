/*
 * Orders FileItems by title without regard to case, as ScanFilesRunnable does before posting a
 * scan.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.util.Comparator;

import storage.FileItem;

public final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        FileItem f1 = (FileItem) o1;
        FileItem f2 = (FileItem) o2;
        return f1.getTitle().compareToIgnoreCase(f2.getTitle());
    }
}
