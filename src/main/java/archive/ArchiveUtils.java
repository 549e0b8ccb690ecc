package archive;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

/** Zip archive helpers for backups. */
public final class ArchiveUtils {
    private ArchiveUtils() {
    }

    /**
     * Extracts every entry of the archive into outputDir. An encrypted archive is opened with the
     * given password; a wrong or missing password fails with a ZipException.
     */
    public static void extractEncrypted(File archive, File outputDir, String password) throws IOException {
        try (ZipFile zipFile = new ZipFile(archive)) {
            if (zipFile.isEncrypted() && password != null) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(outputDir.getAbsolutePath());
        }
    }
}
