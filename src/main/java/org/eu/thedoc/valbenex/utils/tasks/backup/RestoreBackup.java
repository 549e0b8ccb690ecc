/*
 * Restores app data from backup directories into the app's private storage. Static helpers pick
 * out .zip backup entries and check a backup's marker file. Instance methods overwrite shared
 * preferences, database files and the repository, notes, template and format folders, using the
 * Context given to the constructor for every target location. Progress goes to the log, and
 * failures surface as thrown exceptions.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import fileutils.FileCopier;
import fileutils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonDecoder;


import org.eu.thedoc.valbenex.databases.models.BackupFile;

import tasks.BaseTask;

public final class RestoreBackup extends BaseTask<RestoreBackup.RestoreListener> {

    public final File filesDir;
    public final File backupDir;
    public final Context context;

    public RestoreBackup(Context context) {
        this.context = context;
        this.filesDir = context.getFilesDir();
        // backupDir is the hidden .backup folder inside the app's files directory.
        this.backupDir = new File(filesDir, ".backup");
    }

    /**
     * Returns null for local entries and for names without a dot; of the rest, only names ending
     * in .zip become a BackupFile, so "notes.zip" gives one while "notes" or "notes.tar" give
     * null.
     */
    public static BackupFile createBackupFile(String name, Uri uri, long size, boolean isLocal) {
        if (isLocal || name.split("\\.").length <= 1) return null;
        if (name.endsWith(".zip")) {
            return new BackupFile(uri, size);
        }
        return null;
    }

    public static void verifyBackupVersion(File dir) throws Exception {
        // A backup without this marker file in its root is rejected before any version is read.
        File markerFile = new File(dir, "ZETTEL-NOTES-BACKUP");
        if (!markerFile.exists()) {
            throw new Exception("Invalid Backup. Version File Not Found");
        }
        String data = FileUtils.readText(markerFile);
        Pattern appVersion = Pattern.compile("App Version:(\\d+)");
        Matcher matcher = appVersion.matcher(data);
        // The value stays -1 when the text has no "App Version:" match; "App Version:42" yields
        // 42, and a digit run too long for an int makes parseInt throw.
        int appVersionInt = -1;
        if (matcher.find()) {
            appVersionInt = Integer.parseInt(matcher.group(1));
        }
        Pattern dataVersion = Pattern.compile("Backup Version:(\\d+)");
        matcher = dataVersion.matcher(data);
        int dataVersionInt = -1;
        if (matcher.find()) {
            dataVersionInt = Integer.parseInt(matcher.group(1));
        }
        // The versions are only logged, so apart from a missing marker file the method returns
        // normally.
        Timber.e("VERSIONS: AppVersion:%s, BackupVersion:%s", appVersionInt, dataVersionInt);
    }

    public final void restoreSharedPreferences(File sharedPrefsDir) throws IOException {
        Timber.e("restoring shared preferences");
        File[] files = sharedPrefsDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                Timber.e("..%s, %s", file.getAbsolutePath(), file.canRead());
                String data = FileUtils.readText(file);
                // The file name, passed through removeExtension, names the preferences file that
                // gets replaced.
                String shared = FileUtils.removeExtension(file.getName());
                final SharedPreferences sharedPreferences = context.getSharedPreferences(shared, Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                // Existing keys are cleared first, so once apply runs the preferences hold only
                // the keys from the backup.
                sharedPreferencesEditor.clear();
                List<SharedPrefsObj> sharedPrefsObjs = new JsonDecoder()
                        .fromJson(data, new TypeToken<List<SharedPrefsObj>>() {
                        }.getType());
                for (final SharedPrefsObj sharedPrefsObj : sharedPrefsObjs) {
                    String key = sharedPrefsObj.getKey();
                    String value = sharedPrefsObj.getValue();
                    // Each case number selects the typed put call, and the value string is parsed
                    // to match; a number with no case stores nothing for that key, and an
                    // unparseable number throws NumberFormatException before apply, leaving that
                    // file's preferences unchanged.
                    switch (androidx.appcompat.widget.a_2.m(sharedPrefsObj.getType()))
                    {
                        case 1:
                            sharedPreferencesEditor.putString(key, value);
                            break;
                        case 2:
                            sharedPreferencesEditor.putLong(key, Long.parseLong(value));
                            break;
                        case 3:
                            sharedPreferencesEditor.putFloat(key, Float.parseFloat(value));
                            break;
                        case 4:
                            sharedPreferencesEditor.putInt(key, Integer.parseInt(value));
                            break;
                        case 5:
                            sharedPreferencesEditor.putBoolean(key, Boolean.parseBoolean(value));
                            break;
                    }
                }
                // One apply per file commits the clear and all the puts together, with the disk
                // write done asynchronously.
                sharedPreferencesEditor.apply();
            }
        }
    }

    public final void restoreRepositories(File dbDir, File from) throws IOException {
        Timber.e("restoring repositories");
        // Each file in dbDir overwrites the database of the same name; a null or empty listing
        // skips this step, but the folder copies below still run.
        File[] files = dbDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                File dbFile = context.getDatabasePath(file.getName());
                FileCopier.copyStream(new FileInputStream(file), new FileOutputStream(dbFile));
            }
        }
        // The folders are copied after the databases, from the .repos and notes subfolders of from
        // into the same names under the files directory.
        File from_repo = new File(from, ".repos");
        File to_repo = new File(filesDir, ".repos");
        FileCopier.copyDirectory(from_repo, to_repo);

        Timber.e("restoring app folder");
        File from_app = new File(from, "//notes");
        File to_app = new File(filesDir, "//notes");
        FileCopier.copyDirectory(from_app, to_app);
    }

    public final void restoreTemplates(File from) throws IOException {
        Timber.e("restoring templates");
        // Templates and formats are both copied from the matching hidden subfolders of from into
        // the files directory.
        File from_templates = new File(from, ".templates");
        File to_templates = new File(filesDir, ".templates");
        FileCopier.copyDirectory(from_templates, to_templates);

        File output = new File(filesDir, ".formats");
        File input = new File(from, ".formats");
        FileCopier.copyDirectory(input, output);
    }

    public interface RestoreMarker {
    }

    /**
     * Callbacks through which the task reports found backups, progress text and error messages.
     */
    public interface RestoreListener {
        void onBackupsFound(ArrayList<BackupFile> temp);

        void onStatus(String status);

        void onError(String exception);
    }
}
