package fileops;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies and deletes whole folders of the app's internal storage. */
public final class FileDeleter {
    private FileDeleter() {
    }

    /** Deletes a file, or a folder with everything in it; a missing path is ignored. */
    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    public static void deleteDirectory(File directory) throws IOException {
        delete(directory);
    }

    /** Copies the folder's content into destination, creating folders and replacing files. */
    public static void copyDirectory(File source, File destination) throws IOException {
        if (!destination.isDirectory() && !destination.mkdirs()) {
            throw new IOException("Unable to create " + destination);
        }
        File[] children = source.listFiles();
        if (children == null) {
            throw new IOException("Not a folder: " + source);
        }
        for (File child : children) {
            File target = new File(destination, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }
}
