/*
 * Orders FileItems by last-modified time, newest first, because the second argument's time is
 * compared against the first's.
 */
package app.sync;

import storage.FileItem;

import java.util.Comparator;

public final class LogFileRecencyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(
                ((FileItem) second).getLastModified(),
                ((FileItem) first).getLastModified()
        );
    }
}
