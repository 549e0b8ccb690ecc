/*
 * Restores an app backup archive. runRestore extracts the encrypted archive into a fresh folder
 * under the cache directory and requires a marker file there. Depending on the chosen options, it
 * then copies databases, shared preferences, and template and format folders back into app
 * storage. On Android 14 and later, a zip path callback is registered only for the duration of
 * extraction, so each entry name is checked against the output folder. Success reaches listeners
 * as onRestoreDone on the main executor; any exception is logged and its text passed to
 * notifyListeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.notes.MarkdownUtils;

import archive.ArchiveUtils;

import dalvik.system.ZipPathValidator;

import java.util.Collections;

import com.google.gson.Gson;

import fileops.FileDeleter;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.valbenex.utils.tasks.backup.SharedPrefsObj.Type;

import restore.RestoreOptions;

import storage.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

public final class RestoreBackupTask extends ListenerNotifier<RestoreBackupTask.Callbacks> {

    public final Context context;
    public final EncryptedPrefs preferences;
    public final File filesDir, backupDir;

    public RestoreBackupTask(Context context) {
        this.context = context;
        preferences = new EncryptedPrefs(context);

        // filesDir is the destination root for the restored .repos, notes, .templates and .formats
        // folders.
        filesDir = context.getFilesDir();
        backupDir = new File(filesDir, ".backup");
    }

    public interface Callbacks extends Listener {
        void onRestoreDone();
    }


    /**
     * Returns a FileItem only for a non-directory whose name contains a dot and ends with a dot
     * plus ArchiveFormat.ZIP's extension; directories and other names yield null.
     */
    public static FileItem createBackupItem(String name, Uri uri, long size, boolean isDirectory) {
        if (!isDirectory && name.split("\\.").length > 1 && name.endsWith("." + ArchiveFormat.ZIP.extension))
            return new FileItem(size, uri);

        return null;
    }

    /**
     * The three option flags are read once, and the steps always run in the same order: extract,
     * check the marker, then databases, preferences, templates. If no flag is set, the method
     * sends "Nothing selected" and touches no files.
     */
    public static void runRestore(RestoreBackupTask task, RestoreOptions option, FileItem backupFile) {
        boolean restoreDb = option.databases, restoreTpl = option.templates,
                restorePrefs = option.preferences;

        Context context = task.context;
        try {
            if (!(restoreDb || restorePrefs || restoreTpl)) {
                task.notifyListeners("Nothing selected");
                return;
            }

            // Extract the file to cache dir first
            File parent = backupFile.getFile();
            // The cache folder is named from the archive's file name as returned by
            // stripExtension, so each archive gets its own extraction folder.
            String filename = DocumentFiles.stripExtension(parent.getName());
            File outputDir = new File(context.getCacheDir(), filename);

            // A leftover folder from an earlier restore of the same archive is deleted first, so
            // stale entries cannot mix with this extraction.
            if (outputDir.exists())
                FileDeleter.delete(outputDir);

            outputDir.mkdirs();

            // ZipPathValidator exists only from API 34; the platform calls the callback for entry
            // names read by its zip classes, and each name goes through checkEntryPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                ZipPathValidator.setCallback(new ZipPathValidator.Callback() {
                    @Override
                    public void onZipEntryAccess(String entryName) throws ZipException {
                        checkEntryPath(outputDir, entryName);
                    }
                });

            // The decryption key is read from EncryptedPrefs under the key name taken from
            // resources.
            String key = task.preferences.getEncryptedString(context.getString(R.string.prefs_backup_category_automatic_password_key));
            try {
                ArchiveUtils.extractEncrypted(parent, outputDir, key);
            } finally {
                // Clearing in finally removes the process-wide callback even when extraction
                // throws, so later zip access elsewhere is not checked against this folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    ZipPathValidator.clearCallback();
            }

            // The marker check runs after extraction but before any copy, so an invalid archive
            // aborts without overwriting app data.
            checkVersion(outputDir);

            File oldDbDirectory = new File(outputDir, "database");
            File oldPrefDirectory = new File(outputDir, "shared_pref");

            /*
             * Restore databases
             */
            if (restoreDb)
                task.restoreDatabases(oldDbDirectory, outputDir);

            /*
             * Restore shared preferences
             */
            if (restorePrefs)
                task.restorePreferences(oldPrefDirectory);

            /*
             * Restore templates, note formats
             */
            if (restoreTpl)
                task.restoreTemplates(outputDir);

            // This point is reached only if every selected step finished without throwing.
            task.mainExecutor.execute(() -> {
                for (Callbacks callback : Collections.unmodifiableSet(task.listeners)) {
                    callback.onRestoreDone();
                }
            });
        } catch (Exception e) {
            // Steps completed before a failure are not rolled back; for example, databases stay
            // restored if preference parsing then throws.
            Timber.e(e);
            task.notifyListeners(e.toString());
        }
    }

    /**
     * Both the folder and the entry resolved against it are turned into canonical paths, so ".."
     * segments are resolved. The entry is accepted only if it equals the folder or lies beneath
     * it. Appending File.separator stops a sibling such as /cache/backup2 from matching the prefix
     * /cache/backup. For example, entry "../x" becomes /cache/x and is rejected. An IOException is
     * rethrown as ZipException because that is the only checked exception the callback may throw.
     */
    private static void checkEntryPath(File dir, String entryName) throws ZipException {
        String base, target;
        try {
            base = dir.getCanonicalPath();
            target = new File(dir, entryName).getCanonicalPath();
        } catch (IOException e) {
            throw new ZipException(e.toString());
        }
        if (!target.equals(base) && !target.startsWith(base + File.separator))
            throw new ZipException("Invalid zip entry path: " + entryName);
    }

    /**
     * Throws if the marker file is missing. Otherwise it extracts the digits after "App Version:"
     * and "Backup Version:", with each defaulting to -1 when absent, and logs them. For example,
     * content "App Version:42" logs 42 and -1. A digit run too large for int makes parseInt throw,
     * which aborts the restore.
     */
    public static void checkVersion(File outputDir) throws Exception {
        File versionFile = new File(outputDir, "ZETTEL-NOTES-BACKUP");
        if (!versionFile.exists())
            throw new Exception("Invalid Backup. Version File Not Found");

        String content = DocumentFiles.readFile(versionFile);
        Matcher matcher = Pattern.compile("App Version:(\\d+)").matcher(content);

        int appVer = -1, backVer = -1;

        if (matcher.find())
            appVer = Integer.parseInt(matcher.group(1));

        matcher = Pattern.compile("Backup Version:(\\d+)").matcher(content);
        if (matcher.find())
            backVer = Integer.parseInt(matcher.group(1));

        Timber.i("VERSIONS: AppVersion:%s, BackupVersion:%s", appVer, backVer);
    }

    /**
     * Each file in the backup's database folder overwrites the same-named path from
     * getDatabasePath. If that folder is missing, listFiles returns null and the loop is skipped,
     * but the .repos and notes folder copies still run.
     */
    public final void restoreDatabases(File oldDbDirectory, File sourceDir) throws IOException {
        Timber.i("restoring repositories");
        File[] files = oldDbDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                File db = context.getDatabasePath(file.getName());
                InputStream in = new FileInputStream(file);
                OutputStream out = new FileOutputStream(db);
                DocumentFiles.copyStream(in, out);
            }
        }

        File dest = new File(filesDir, ".repos");
        File origin = new File(sourceDir, ".repos");
        MarkdownUtils.copyDirectory(origin, dest);

        Timber.i("restoring app folder");
        MarkdownUtils.copyDirectory(
                new File(sourceDir, "//notes"),
                new File(filesDir, "//notes")
        );
    }

    @SuppressLint("ApplySharedPref")
    public final void restorePreferences(File oldDirectory) throws IOException {
        Timber.i("restoring shared preferences");
        File[] files = oldDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                Timber.i("..%s, %s", file.getAbsolutePath(), file.canRead());
                String json = DocumentFiles.readFile(file);
                var token = new BackupListToken();
                // The token carries the generic list type, which a plain class literal cannot
                // express because of erasure.
                List<SharedPrefsObj> list = new Gson().fromJson(json, token.getType());
                String preferenceName = DocumentFiles.stripExtension(file.getName());
                SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();

                for (SharedPrefsObj obj : list) {
                    String key = obj.getKey();
                    String v_string = obj.getValue();
                    String v_type = obj.getType();
                    // Entries without a type are skipped. A type string that matches no Type
                    // constant makes valueOf throw.
                    if (v_type == null)
                        continue;

                    Type valueType = Type.valueOf(v_type);

                    // Values arrive as strings and are parsed per type; for example, type INT with
                    // value "5" becomes putInt(key, 5). A value that fails to parse throws before
                    // this file's commit.
                    if (valueType == Type.STRING)
                        editor.putString(key, v_string);
                    else if (valueType == Type.LONG)
                        editor.putLong(key, Long.parseLong(v_string));
                    else if (valueType == Type.FLOAT)
                        editor.putFloat(key, Float.parseFloat(v_string));
                    else if (valueType == Type.INT)
                        editor.putInt(key, Integer.parseInt(v_string));
                    else if (valueType == Type.BOOLEAN)
                        editor.putBoolean(key, Boolean.parseBoolean(v_string));

                }
                // Commit happens once per preference file, so files processed before a failure
                // stay restored.
                editor.commit();
            }
        }
    }

    /**
     * Copies the .templates and then the .formats folder from the extracted root into filesDir.
     */
    public final void restoreTemplates(File backupDirectory) throws IOException {
        Timber.i("restoring templates");
        File source = new File(backupDirectory, ".templates");
        File dest = new File(filesDir, ".templates");
        MarkdownUtils.copyDirectory(source, dest);
        Timber.i("restoring note formats");

        source = new File(backupDirectory, ".formats");
        dest = new File(filesDir, ".formats");
        MarkdownUtils.copyDirectory(source, dest);
    }
}
