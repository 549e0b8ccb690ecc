/*
 * Runs the backup screen: manual backups, restores from a list or from a picked archive, data
 * reset, a backup password, and the scheduling of automatic backups through WorkManager.
 * onCreatePreferences fetches the shared backup and restore task objects from the composition.
 * onStart and onStop attach this fragment to them as a listener, so results such as
 * onBackupCreated and onRestoreDone reach it only while it is started. The work runs on each
 * task's executor, and copy results that touch the UI are posted back through the restore task's
 * main executor. A change to the automatic interval, enable or location key reschedules or cancels
 * the single "AUTO-BACKUP" periodic job.
 */
package org.eu.thedoc.valbenex.screens.settings.backup;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import restore.RestoreOptions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import storage.FileItem;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreBackupFileDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.EncryptedPrefs;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.screens.common.controllers.BaseWorker;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupWorker;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupManager;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupRunnable;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;

import app.settings.backup.BackupTimeClickListener;
import app.settings.backup.ClearDataConfirmListener;

import prefs.PreferenceStore;


public class PrefsBackupFragment
  extends CompositionPreferenceFragment
  implements
  SharedPreferences.OnSharedPreferenceChangeListener,
  BackupManager.BackupCallback,
  RestoreDialogFragment.Callback,
  RestoreBackupFileDialogFragment.Callback,
  RestoreBackupTask.Callbacks,
  EditorDialogFragment.OnEditListener {

  /**
   * Shared backup runner whose executor runs BackupRunnable and which delivers BackupCallback
   * events; null until onCreatePreferences assigns it.
   */
  public BackupManager backupTask;
  /**
   * Shared restore runner whose executor, main executor, context and backup folder serve both
   * restores and the copying of picked archives.
   */
  public RestoreBackupTask restoreTask;
  /**
   * Settings store read and written for the automatic backup keys; assigned in
   * onCreatePreferences.
   */
  public AppPreferences preferenceStore;

  @Override
  public void onEdited(String t, String content, String req_code) {
    // Only the password request code is handled, and any other editor result is ignored. The
    // entered text goes into EncryptedPrefs under the password key, and empty text is stored as it
    // is.
    if (req_code.equals("req-code-backup-password")) {

      EncryptedPrefs encryptedPrefs = new EncryptedPrefs(requireContext());
      encryptedPrefs.putEncryptedString(
        getString(R.string.prefs_backup_category_automatic_password_key),
        content);
    }
  }

  @Override
  public void onBackupCreated(String zip_path) {
    showInfo(getString(R.string.toast_success));

    // Undoes the setDrawerEnabled(true) call made when the backup was started.
    getComposition().getHostActivity().setDrawerEnabled(false);

    // The zip is handed to shareFile with the file_provider authority string and the ZIP MIME
    // type.
    getComposition().getIntentHelper().shareFile(requireContext(), requireContext().getString(R.string.file_provider),
      new File(zip_path), ArchiveFormat.ZIP.mime);
  }

  @Override
  public void onBackupSelected(FileItem backup) {
    // The entry's URI path is used as a local file path. delete() returns false when the file is
    // missing or cannot be removed, and the error message then shows that path.
    String file_path = backup.getUri().getPath();
    File file = new File(file_path);
    boolean is_deleted = file.delete();

    if (is_deleted) {
      showInfo(getString(R.string.toast_success));
    } else {
      showInfo(String.format(getString(R.string.prefs_backup_delete_error),
        file_path));
    }
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {

    String key = preference.getKey();

    if (getString(R.string.prefs_backup_perform_key).equals(key)) {
      // This progress stays visible until onBackupCreated hides it.
      getComposition().getHostActivity().setDrawerEnabled(true);
      // Backups are written to a hidden ".backup" folder under the app's internal files directory.
      File output_dir = new File(requireContext().getFilesDir(), ".backup");
      if (!output_dir.exists()) {
        // A log line is written only when mkdirs creates the folder; if creation fails, the
        // runnable is still queued with the same folder.
        boolean mkdirs = output_dir.mkdirs();
        if (mkdirs) {
          Timber.i("creating backup folder:%s", output_dir.getAbsolutePath());
        }
      }

      AppMetaDatabase database = getComposition().getNoteRepository().getMetaDatabase();
      // The backup runs off the main thread on the backup task's executor, and its completion
      // arrives later through onBackupCreated while this fragment is a listener.
      backupTask.executor.execute(new BackupRunnable(backupTask, database, output_dir, 0));

      return true;
    }

    if (getString(R.string.prefs_backup_restore_key).equals(key)) {
      // In this screen's own manager, so the dialogs' results come back here.
      FragmentManager manager = getChildFragmentManager();
      RestoreDialogFragment fragment = new RestoreDialogFragment();
      fragment.setArguments(new Bundle());
      AndroidUtils.showDialogFragment(manager, fragment, "restore-dialog");

      return true;
    }

    if (getString(R.string.prefs_backup_reset_key).equals(key)) {
      // The confirmation dialog uses ClearDataConfirmListener, built with this fragment, as the
      // listener for its yes and no buttons.
      org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showAlertDialog(requireContext(),
        getString(R.string.prefs_backup_reset_dialog_title),
        getString(R.string.prefs_backup_reset_dialog_desc),
        getString(R.string.dialog_btn_yes),
        getString(R.string.dialog_btn_no),
        new ClearDataConfirmListener(this));

      return true;
    }

    if (getString(R.string.prefs_backup_category_automatic_location_key)
      .equals(key)) {
      // 115: backup location picker request
      getComposition().getIntentHelper().pickDirectory(115, "");
      return true;
    }

    if (getString(R.string.prefs_backup_category_automatic_password_key)
      .equals(key)) {
      // 129: text input with password variation
      getComposition().fragmentComponents.getDialog()
        .showEditorDialog(getChildFragmentManager(),
        getString(R.string.prefs_backup_category_automatic_password_title),
        "", true, true, false, 129,
        "req-code-backup-password");

      return true;
    }

    return false;
  }

  @Override
  public void onRestoreRequested(FileItem backup,
                                          RestoreOptions export_metadata) {
    // The restore runs on the restore executor, off the main thread, and onRestoreDone follows
    // through the Callbacks listener.
    restoreTask.executor.execute(() -> RestoreBackupTask.runRestore(restoreTask,
      export_metadata,
      backup));
  }

  @Override
  public void onRestoreDone() {
    showInfo(getString(R.string.toast_success));

    try {
      // The app's own launch intent supplies the component to restart, and makeRestartActivityTask
      // builds an intent that starts it as the root of a new task after clearing the old one.
      Intent i = requireActivity().getPackageManager()
        .getLaunchIntentForPackage(requireActivity().getPackageName());
      ComponentName c = i.getComponent();
      Intent mainIntent = Intent.makeRestartActivityTask(c);
      mainIntent.setPackage(requireActivity().getPackageName());
      requireActivity().startActivity(mainIntent);
      // Ending the process right after starting the new task makes the app start again in a fresh
      // process, without the objects already held in memory.
      Runtime.getRuntime().exit(0);
    } catch (Exception e) {
      // Any failure here, including a null launch intent that makes getComponent throw, is shown
      // as a message and leaves the process running.
      onMessage(e.toString());
    }
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Timber.i("received intent %s", requestCode);

    // 990: backup archive picked for restore
    if (requestCode == 990) {
      // A null intent, as when the picker is cancelled, ends handling and nothing is copied.
      if (intent == null) {
        return;
      }
      Uri file = intent.getData();
      ListenerNotifier.Listener resultListener = new ListenerNotifier.Listener(){
        @Override
        public void onMessage(String m) {
          PrefsBackupFragment.this.onMessage(m);
        }
      };
      // The picked archive is copied into the backup folder, where the restore list finds it.
      restoreTask.executor.execute(() -> {
        try {
          androidx.documentfile.provider.DocumentFile picked = androidx.documentfile.provider.DocumentFile.fromSingleUri(restoreTask.context, file);
          restoreTask.backupDir.mkdirs();
          // The copy keeps the document's display name when DocumentFile gives one, and otherwise
          // falls back to the URI's last path segment.
          java.io.File target = new java.io.File(restoreTask.backupDir, picked != null && picked.getName() != null ? picked.getName() : file.getLastPathSegment());
          app.markdown.editor.DocumentFiles.copyStream(restoreTask.context.getContentResolver().openInputStream(file), new java.io.FileOutputStream(target));
          // The message is posted to the main executor because it is shown on the UI, and the
          // listener forwards it to this fragment's onMessage.
          restoreTask.mainExecutor.execute(() -> resultListener.onMessage(restoreTask.context.getString(R.string.toast_success)));
        } catch (Exception e) {
          Timber.e(e);
          // A failure in the lookup, in creating the folder or in the copy is logged, and its text
          // is shown the same way.
          restoreTask.mainExecutor.execute(() -> resultListener.onMessage(e.toString()));
        }
      });
    } else if (requestCode == 115) {
      Uri treeUri;
      if (intent != null) {
        treeUri = intent.getData();

        // A result without data is logged and ignored, so the stored location stays unchanged.
        if (treeUri == null) {
          Timber.e("treeUri null");
          return;
        }

        // Only the read and write grant bits are kept from the result flags, which is the form
        // takePersistableUriPermission accepts, so access to the folder lasts across process
        // restarts and reboots.
        final int takeFlags = intent.getFlags()
          & (Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getContext().getContentResolver()
          .takePersistableUriPermission(treeUri, takeFlags);
        // Saving the location triggers rescheduling, like the interval and enable keys do.
        preferenceStore.putString(getString(R.string.prefs_backup_category_automatic_location_key), treeUri.toString());
        showInfo(getString(R.string.toast_saved));
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    showSnackbar(getString(R.string.prefs_group_backup_title));
  }

  @Override
  public void onStart() {
    super.onStart();

    // Each add here is matched by a remove in onStop, so task callbacks reach this fragment only
    // between the two calls.
    backupTask.addListener(this);
    restoreTask.addListener(this);


    // Preference changes are observed only while the screen is started, so a setting changed while
    // it is stopped does not reschedule work from here.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    backupTask.removeListener(this);
    restoreTask.removeListener(this);


    getPreferenceScreen().getSharedPreferences()
      .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void restoreBackup(FileItem backup, RestoreOptions export_metadata) {
    // The list dialog and the file dialog both end in onRestoreRequested, so both restore paths
    // use the same executor call.
    onRestoreRequested(backup, export_metadata);
  }



  @Override
  public void onSharedPreferenceChanged(
    SharedPreferences sharedPreferences,
    String key) {
    // Only the interval, enable and location keys reach the scheduling code; any other settings
    // change returns here.
    if (!getString(R
      .string
      .prefs_backup_category_automatic_interval_key).equals(key)
      && !getString(R
      .string
      .prefs_backup_category_automatic_enable).equals(key)
      && !getString(R.string.prefs_backup_category_automatic_location_key).equals(key)) {
      return;
    }

    Context context = requireContext();
    // The local is read from the field, so the values come from the app settings store and not
    // from the sharedPreferences argument.
    PreferenceStore preferenceStore = this.preferenceStore;


    WorkManager workManager = WorkManager.getInstance(context);

    // The interval is stored as text in minutes. With no stored value it is 1440, so the job
    // repeats every 24 hours.
    long interval = Long.parseLong(preferenceStore.getString(context.getString(R
        .string
        .prefs_backup_category_automatic_interval_key),
      "1440"));

    boolean automatic_backup_enable = preferenceStore.getBoolean(context.getString(R
        .string
        .prefs_backup_category_automatic_enable),
      false);

    String backup_location = preferenceStore.getString(context.getString(R.string.prefs_backup_category_automatic_location_key), "");

    // Work is scheduled only when automatic backup is enabled and a location has been chosen; for
    // example, enabled with an empty location cancels the job.
    if (automatic_backup_enable && !backup_location.isEmpty()) {
      // WorkManager raises any periodic interval below 15 minutes to 15.
      PeriodicWorkRequest.Builder builder =
        new PeriodicWorkRequest.Builder(BackupWorker.class,
          interval,
          TimeUnit.MINUTES);

      builder.addTag("AUTO-BACKUP");
      // setInitialDelay returns the same builder and delays the first run by one interval, so with
      // 60 minutes the first backup comes about 60 minutes after scheduling rather than at once.
      PeriodicWorkRequest.Builder delayedBuilder = builder.setInitialDelay(interval, TimeUnit.MINUTES);
      Constraints.Builder constraintsBuilder = BaseWorker.defaultConstraints();
      // The default worker constraints are extended so the job also waits while the battery is
      // low.
      constraintsBuilder.setRequiresBatteryNotLow(true);
      Constraints constraints = constraintsBuilder.build();
      delayedBuilder.setConstraints(constraints);
      PeriodicWorkRequest request = delayedBuilder.build();

      // CANCEL_AND_REENQUEUE replaces a job of the same name, so a new interval or location takes
      // effect and the initial delay starts over.
      workManager.enqueueUniquePeriodicWork("AUTO-BACKUP",
        ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
      Timber.w("scheduled-periodic-work: %s : %s minutes",
        "AUTO-BACKUP",
        interval);
    } else {
      // Cancelling by name has no effect when no job by that name exists.
      workManager.cancelUniqueWork("AUTO-BACKUP");
      Timber.w("cancel-periodic-work: %s",
        "AUTO-BACKUP");
    }
  }

  @Override
  public void onCreatePreferences(android.os.Bundle savedInstanceState, String root) {

    // Set before inflating, so the XML preferences and the change listener registered in onStart
    // use the "_settings" file.
    getPreferenceManager().setSharedPreferencesName("_settings");

    setPreferencesFromResource(R.xml.prefs_backup, root);

    // The task objects must be assigned here, before onStart adds this fragment as their listener.
    backupTask = getComposition().getTasks().backup.backupManager;
    restoreTask = getComposition().getTasks().backup.restoreTask;

    preferenceStore = getComposition().app.getSettingsPreferences();

    //// Backup Location
    Preference automatic_location =
      findPreference(getString(R.string.prefs_backup_category_automatic_location_key));
    // The summary shows the stored location as its URI string, as the folder picker result saves
    // it.
    automatic_location.setSummary(preferenceStore.getString(getString(R.string.prefs_backup_category_automatic_location_key)));


    //// last backup time
    Preference last_backup_time =
      findPreference(getString(R.string.prefs_backup_category_automatic_last_time_key));
    // The last backup time is stored as text; with none stored, "0" is parsed and that value is
    // formatted.
    long lastTime =
      Long.parseLong(preferenceStore.getString(getString(R.string.prefs_backup_category_automatic_last_time_key),
        "0"));
    last_backup_time.setSummary(getString(R.string.prefs_backup_category_automatic_last_time_summary)
      + " "
      + DateFormats.formatWithPreference(lastTime));
    // Clicks on the last backup entry go to BackupTimeClickListener, which is given this fragment
    // and the entry.
    last_backup_time.setOnPreferenceClickListener(new BackupTimeClickListener(this, last_backup_time));
  }
}
