/*
 * Supplies a file item's last-modified time as this ToLongFunction's long value.
 */
package recyclebin;

import java.util.function.ToLongFunction;

import storage.FileItem;

public final class DeletionTimeFunction implements ToLongFunction<FileItem> {
    @Override
    public long applyAsLong(FileItem fileItem) {
        return fileItem.getLastModified();
    }
}
