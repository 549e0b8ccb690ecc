/*
 * Assembles the app's backup archive. createBackupZip stages copies in a timestamped cache folder:
 * the database files, the internal repository, note, template and format folders, JSON dumps of
 * shared preferences and a version marker. It then zips that folder's top-level entries, deletes
 * the staging folder and returns the zip's path. writeSharedPreferences is the helper that turns
 * one preferences file into JSON. The archive is AES-encrypted when an automatic backup password
 * is stored in the encrypted preferences. BackupRunnable reports the finished path to
 * BackupCallback listeners, while BackupWorker calls createBackupZip directly.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import timber.log.Timber;

import android.content.Context;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import fileops.FileDeleter;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.AesVersion;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

public final class BackupManager extends ListenerNotifier<BackupManager.BackupCallback> {
    public final Context context;
    /**
     * Encrypted store, read only for the backup password.
     */
    public final EncryptedPrefs preferences;


    /**
     * Internal files directory, under which createBackupZip looks up the repository, notes,
     * template and format folders it copies.
     */
    public final File filesDir;


    public BackupManager(final Context context) {
        this.context = context;
        this.preferences = new EncryptedPrefs(context);

        this.filesDir = context.getFilesDir();
    }


    /**
     * Writes the SharedPreferences file with the given name to parent/name.json. Each entry
     * becomes a key, a string value and a type name.
     */
    public final void writeSharedPreferences(final File parent, final String name) throws IOException {
        // The output is named after the preferences file, so the name "_settings" becomes
        // _settings.json inside parent.
        final File childFile = new File(parent, name + ".json");
        final List<SharedPrefsObj> prefsObjList = new ArrayList<>();
        final Map<String, ?> sp = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
        for (String key : sp.keySet()) {
            final Object o = sp.get(key);
            final SharedPrefsObj prefsObj = new SharedPrefsObj();
            prefsObj.setKey(key);
            // Every value is stored as its String.valueOf text, so the type string is what tells a
            // reader how to parse it back. Integer 5 becomes value "5" with type INT, and a Set
            // becomes its toString, such as "[a, b]", with type SET.
            prefsObj.setValue(String.valueOf(o));
            if (o instanceof String) {
                prefsObj.setType(SharedPrefsObj.Type.STRING.name());

            } else if (o instanceof Integer) {
                prefsObj.setType(SharedPrefsObj.Type.INT.name());

            } else if (o instanceof Long) {
                prefsObj.setType(SharedPrefsObj.Type.LONG.name());

            } else if (o instanceof Float) {
                prefsObj.setType(SharedPrefsObj.Type.FLOAT.name());

            } else if (o instanceof Boolean) {
                prefsObj.setType(SharedPrefsObj.Type.BOOLEAN.name());

            } else if (o instanceof Set) {
                prefsObj.setType(SharedPrefsObj.Type.SET.name());

            } else {
                Timber.e("type couldn't be determined for key :%s, file:%s", key, name);
            }
            prefsObjList.add(prefsObj);
        }
        // The whole list is serialized as one JSON array, with one object per preference entry.
        DocumentFiles.writeFile(childFile, new Gson().toJson(prefsObjList));
    }

    public final String createBackupZip(final AppMetaDatabase database, final File cacheDir) throws IOException {
        // The timestamp keeps names distinct between runs. The staging folder and the zip share
        // this base name side by side in cacheDir.
        final String backupUuid = "zettel_notes_backup_" + DateFormats.timestampForFilename();
        final File tempBackupFolder = new File(cacheDir, backupUuid);
        final File backupFolderZip = new File(cacheDir, backupUuid + "." + ArchiveFormat.ZIP.extension);

        // This is the destination where we put things we want to include in the zip file
        final File databases = new File(tempBackupFolder, "database");
        final File sharedPreferences = new File(tempBackupFolder, "shared_pref");
        // mkdirs also creates a missing cacheDir, so a not-yet-existing folder, such as the one
        // BackupWorker passes, is created here.
        if (!tempBackupFolder.exists()) {
            tempBackupFolder.mkdirs();
        }
        if (!databases.exists()) {
            databases.mkdirs();
        }
        if (!sharedPreferences.exists()) {
            sharedPreferences.mkdirs();
        }


        Timber.i("copyDatabases");
        // Copy external databases to the cacheDir
        final File dbStorage = this.context.getDatabasePath("meta").getParentFile();

        if (dbStorage != null) {
            final File[] externalDb = dbStorage.listFiles();
            if (externalDb != null) {
                for (File dbFile : externalDb) {
                    Timber.i("> %s", dbFile.getName());
                    final File fileInCache = new File(databases, dbFile.getName());

                    final InputStream inFile = new FileInputStream(dbFile);
                    final OutputStream outCacheFile = new FileOutputStream(fileInCache);
                    DocumentFiles.copyStream(inFile, outCacheFile);
                }
            }
        }

        // Copy Repositories
        final File backupInternalReposFolder = new File(tempBackupFolder, ".repos");
        final File internalReposFolder = new File(this.filesDir, ".repos");
        final File[] repoFiles = internalReposFolder.listFiles();
        // Each folder copy is skipped when the source is missing or empty. listFiles returns null
        // for a missing directory and a zero-length array for an empty one, and then the archive
        // has no entry for that folder.
        if (repoFiles != null && repoFiles.length != 0) {
            Timber.i("backing up internal repositories");
            FileDeleter.copyDirectory(internalReposFolder, backupInternalReposFolder);
        }

        // Copy Unowned Notes - main folder
        final File backupInternalNotesFolder = new File(tempBackupFolder, "//notes");
        final File internalNotesFolder = new File(this.filesDir, "//notes");
        final File[] noteFiles = internalNotesFolder.listFiles();
        if (noteFiles != null && noteFiles.length != 0) {
            Timber.i("backing up App folder");
            FileDeleter.copyDirectory(internalNotesFolder, backupInternalNotesFolder);
        }

        // Copy Default Preferences
        final List<String> repos = database.getRepoDao().getTitles();
        for (String r : repos) {
            writeSharedPreferences(sharedPreferences, r);
        }
        this.writeSharedPreferences(sharedPreferences, "_settings");
        this.writeSharedPreferences(sharedPreferences, "_default_pref");

        // Copy Templates
        final File backupInternalTemplates = new File(tempBackupFolder, ".templates");
        final File internalTemplates = new File(this.filesDir, ".templates");
        final File[] templateFiles = internalTemplates.listFiles();
        if (templateFiles != null && templateFiles.length != 0) {
            Timber.i("backing up templates folder");
            FileDeleter.copyDirectory(internalTemplates, backupInternalTemplates);
        }

        // Copy Formats
        final File backupInternalFormats = new File(tempBackupFolder, ".formats");
        final File internalFormats = new File(this.filesDir, ".formats");
        final File[] formatFiles = internalFormats.listFiles();
        if (formatFiles != null && formatFiles.length != 0) {
            Timber.i("backing up %s", internalFormats.getAbsolutePath());
            FileDeleter.copyDirectory(internalFormats, backupInternalFormats);
        }

        // Add our backup version so we know when to restore;
        final File backupVersion = new File(tempBackupFolder, "ZETTEL-NOTES-BACKUP");
        // Marker file holding the app and backup version lines. It ends up at the archive root
        // alongside the other staged entries.
        DocumentFiles.writeFile(backupVersion, "App Version:30001\nBackup Version:1");

        final String backupPasswordKey = this.context.getString(R.string.prefs_backup_category_automatic_password_key);
        // A null or empty stored password leaves the archive unencrypted. Any other value turns on
        // AES below.
        final String backupPassword = this.preferences.getEncryptedString(backupPasswordKey);

        // Checked after staging, because the zip step below lists this folder's entries.
        if (!tempBackupFolder.exists() || !tempBackupFolder.isDirectory()) {
            throw new IllegalArgumentException("Source must be a directory");
        }
        final ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        final CompressionLevel compressionLevel = CompressionLevel.NORMAL;
        zipParameters.setEncryptFiles(false);
        zipParameters.setEncryptionMethod(EncryptionMethod.NONE);
        zipParameters.setReadHiddenFiles(true);
        // AES strength and version are set up front, but they only apply once encryption is
        // switched on for a non-empty password.
        zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        zipParameters.setAesVersion(AesVersion.TWO);
        // With the root folder included, each staged directory added by addFolder keeps its own
        // name as the entry prefix, giving database/meta rather than a bare meta.
        zipParameters.setIncludeRootFolder(true);
        zipParameters.setEntryCRC(0L);
        zipParameters.setEntrySize(-1L);
        zipParameters.setWriteExtendedLocalFileHeader(true);
        zipParameters.setOverrideExistingFilesInZip(true);
        zipParameters.setSymbolicLinkAction(ZipParameters.SymbolicLinkAction.INCLUDE_LINKED_FILE_ONLY);
        zipParameters.setCompressionLevel(compressionLevel);
        final boolean passwordEmpty = backupPassword == null || backupPassword.isEmpty();
        if (!passwordEmpty) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.AES);
        }
        try {
            final File[] backupFiles = tempBackupFolder.listFiles();
            if (backupFiles != null) {
                // try-with-resources closes the archive even when adding an entry throws. In that case
                // the staging folder is still deleted below.
                try (ZipFile zipFile = !passwordEmpty
                        ? new ZipFile(backupFolderZip, backupPassword.toCharArray())
                        : new ZipFile(backupFolderZip, null)) {
                    // Top-level entries are added one by one: directories together with their
                    // contents, and plain files, such as the version marker, at the archive root.
                    for (File backupFile : backupFiles) {
                        if (backupFile.isDirectory()) {
                            zipFile.addFolder(backupFile, zipParameters);
                        } else {
                            zipFile.addFile(backupFile, zipParameters);
                        }
                    }
                }
            }
        } finally {
            // Delete our temp folders
            FileDeleter.deleteDirectory(tempBackupFolder);
        }

        // Only the staging folder is removed. The zip stays in cacheDir and belongs to the caller;
        // BackupWorker, for one, deletes it after copying it out.
        return backupFolderZip.getAbsolutePath();
    }

    public interface BackupCallback extends ListenerNotifier.Listener {
        /**
         * Receives the absolute zip path. BackupRunnable calls it on the manager's main executor.
         */
        void onBackupCreated(String zipPath);
    }
}
