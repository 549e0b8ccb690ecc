/*
 * Edits the git sync settings of one repository, whose id arrives as the "args-repo" argument and
 * names the shared preferences file behind the screen. onCreatePreferences starts an asynchronous
 * repository lookup; onRepoLoaded then sets repoDir, syncRepo and prefStore, which later clicks,
 * menu actions and callbacks depend on and which stay null until it runs. The preference-change
 * listener and the sync presenter and GitSync listeners are added in onResume and removed in
 * onPause. Cloning and remote checks run as tasks on gitManager's executor and report back through
 * the callback methods here, which show or dismiss the progress dialog and set or clear the
 * keep-screen-on window flag.
 */
package org.eu.thedoc.valbenex.screens.settings.git;

import timber.log.Timber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.crypto.GitRemoteCheckTask;
import app.events.ChangeListener;
import app.git.sync.GitCloneTask;
import app.git.sync.GitSync;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;
import app.prefs.git.ObserverAdapter;
import app.prefs.git.ResetListener;
import app.sync.DeleteDatabaseTask;
import app.sync.LoadRepoCallbackTask;
import app.sync.RepoLookupPresenter;
import app.sync.SyncBasePresenter;
import app.tasks.KeyWatcherTask;


import storage.FileItem;

import java.io.File;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.SyncDatabase;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

public class GitPrefsFragment extends CompositionPreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		SyncBasePresenter.Listener,
		RepoLookupPresenter.Listener,
		FileListDialogFragment.OnFileSelectListener, GitSync.SyncCallback,
		EditorDialogFragment.OnEditListener
{

	/**
	 * Taken from the arguments; used as the preferences file name, the lookup id and the sync
	 * database key.
	 */
	public String repoId;
	public ProgressDialog progressDialog;
	/**
	 * Set by onRepoLoaded and passed to DeleteDatabaseTask when the folder is found missing.
	 */
	public RepositoryModel syncRepo;
	public AppPreferences prefStore;
	public Preference passwordPref;
	public Preference gitignorePref;
	/**
	 * Local path of the repository. It is null before onRepoLoaded and again after isOpen finds
	 * the folder gone.
	 */
	public File repoDir;

	/**
	 * Set from the stored auth-key flag in both onRepoLoaded and onSharedPreferenceChanged.
	 */
	public final MutableLiveData<Boolean> keyConfiguredLive = new MutableLiveData<>();
	public GitSync gitManager;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
		// Observes with the view lifecycle, so it only receives updates while the view exists.
		ObserverAdapter observer = new ObserverAdapter(0, this);
		keyConfiguredLive.observe(lifecycleOwner, observer);
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public final void onCreatePreferences(android.os.Bundle savedInstanceState, String s) {
		// Not cancelable, so the user cannot dismiss it while an operation runs; onMessage and
		// onSuccess dismiss it.
		progressDialog = new ProgressDialog(requireContext());
		progressDialog.setCancelable(false);
		// requireArguments throws when the fragment was created without arguments.
		repoId = requireArguments().getString("args-repo");
		// Must come before inflating so the preferences bind to the repository's own file.
		getPreferenceManager().setSharedPreferencesName(repoId);
		setPreferencesFromResource(R.xml.prefs_sync_git, s);

		gitManager = new GitSync();
		// get repo files
		RepoLookupPresenter repoLookup = getComposition().getPresenters().git.repoLookup;
		NotebookDao notebookDao = getComposition().getDatabases().getMetaDatabase().getRepoDao();
		// The lookup runs off the main thread, and its result arrives in onRepoLoaded.
		repoLookup.executor.execute(new LoadRepoCallbackTask(repoLookup, notebookDao, repoId, this));

		// get preferences
		passwordPref = findPreference(getString(R.string.prefs_git_auth_password));
		// The password and the key's passphrase are typed hidden.
		EditTextPreference.OnBindEditTextListener hidden = edit -> edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		((EditTextPreference) passwordPref).setOnBindEditTextListener(hidden);
		((EditTextPreference) findPreference("git-key-pass")).setOnBindEditTextListener(hidden);
		// The returned preference is not kept.
		findPreference(getString(R.string.prefs_git_private_key));
		gitignorePref = findPreference(getString(R.string.prefs_git_edit_gitignore_key));
		// Hidden until onRepoLoaded finds a .gitignore in the repository folder.
		gitignorePref.setVisible(false);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so preference changes are only handled while
		// the screen is in front.
		getPreferenceManager().getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		getComposition().getPresenters().git.syncPresenter.removeListener(this);
		gitManager.removeListener(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		getPreferenceManager().getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		getComposition().getPresenters().git.syncPresenter.addListener(this);
		gitManager.addListener(this);
	}


	@Override
	public final boolean onPreferenceTreeClick(Preference preference) {
		String key = preference.getKey();
		// Ensures both key folders under .ssh exist before listing private keys for selection.
		if (key.equals(getString(R.string.prefs_git_auth_key_select))) {
			// show key selection dialog
			Context context = requireContext();
			File sshKeys = new File(context.getFilesDir(), ".ssh");
			File privateKeysDir = new File(sshKeys, "privatekeys");
			File publicKeysDir = new File(sshKeys, "pubkeys");
			if (!privateKeysDir.exists()) {
				if (privateKeysDir.mkdirs()) {
					Timber.e("created keys folder %s", privateKeysDir.getAbsolutePath());
				}
			}
			if (!publicKeysDir.exists()) {
				if (publicKeysDir.mkdirs()) {
					Timber.e("created keys folder %s", publicKeysDir.getAbsolutePath());
				}
			}

			new KeyWatcherTask(privateKeysDir, publicKeysDir);
			new ScanFilesTask(context, privateKeysDir);
			new ScanFilesTask(context, publicKeysDir);

			// The ".+" pattern matches any non-empty name in the private key folder; the chosen
			// file returns to onFileSelected with "req-code-select-key".
			AndroidUtils.showDialogFragment(
					getChildFragmentManager(),
					FileListDialogFragment.newInstance(
							getString(R.string.prefs_git_auth_key_select_title),
							".+",
							privateKeysDir,
							"req-code-select-key"),
					"file-list-dialog-fragment");
			return true;

		} else if (key.equals(getString(R.string.prefs_git_edit_gitignore_key))) {
			// Editing .gitignore needs a loaded, existing repository folder; otherwise an error
			// says setup is incomplete.
			if (repoDir != null && repoDir.exists()) {
				try {
					File gitignore = new File(repoDir, ".gitignore");
					String data = DocumentFiles.readFile(gitignore);
					// The edited text returns to onEdited under "req-code-edit-ignore-file".
					getComposition().fragmentComponents.getDialog()
							.showSimpleEditorDialog(
									getChildFragmentManager(),
									getString(R.string.prefs_git_edit_gitignore_title),
									data,
									false,
									true,
									"req-code-edit-ignore-file"
							);
				} catch (Exception e) {
					onMessage(e.toString());
				}
			} else {
				String message = getString(R.string.fragment_git_error_setup_incomplete);
				createDataStore().show(message, "error");
			}
			return true;
		}
		// Other keys are left to the superclass.
		return super.onPreferenceTreeClick(preference);
	}

	@Override
	public final void onCreateMenu(Menu menu, MenuInflater i) {
		i.inflate(R.menu.menu_fragment_git_settings, menu);
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		int id = item.getItemId();
		// There are three cases: no repository loaded shows an error, a loaded folder that is
		// missing starts a clone, and an existing folder gets a remote check.
		if (id == R.id.menu_git_check_connection) {
			if (repoDir == null) {
				createDataStore().show(getString(R.string.fragment_git_error_setup_incomplete), "error");
			} else if (!repoDir.exists()) {
				startRepoClone();
			} else {
				showInfo("Checking connection");
				gitManager.executor.execute(new GitRemoteCheckTask(gitManager, prefStore, 1));
			}
			return true;
		} else if (id == R.id.menu_git_reset) {
			// The reset itself is left to ResetListener, which runs only if the user confirms.
			getComposition().fragmentComponents.getDialog()
					.showAlertDialog(
							requireContext(),
							getString(R.string.dialog_title_confirm),
							"Do you want to reset repository ?",
							getString(R.string.dialog_btn_yes),
							getString(R.string.dialog_btn_no), new ResetListener(this)
					);
			return true;
		}
		return false;
	}

	@Override
	public final void onSyncChanged(boolean isOpen) {
		((ChangeListener) requireActivity()).onChanged();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		Timber.i("onSharedPreferenceChanged");
		if (sp != null && key != null) {
			// Changes that arrive before onRepoLoaded sets prefStore are ignored.
			if (prefStore != null) {
				if (key.equals(getString(R.string.prefs_git_auth_key))) {
					// Despite the variable name, the live value ends up equal to the stored
					// auth-key flag here, matching the double negation in onRepoLoaded.
					boolean isPasswordOnly = prefStore.getBoolean(getString(R.string.prefs_git_auth_key));
					keyConfiguredLive.setValue(!isPasswordOnly);
				}
				if (key.equals(getString(R.string.prefs_git_commit_message))) {
					String expandedText = sp.getString(key, getString(R.string.prefs_git_commit_message_default));
					// Expands the template variables in the commit message so the user sees a
					// preview of the text.
					String message = VariableExpander.expandVariables(expandedText, null, true);
					showInfo(message);
				}
			}
		}
	}

	@Override
	public final void onRepoLoaded(final RepositoryModel repo, String msg) {
		showSnackbar("Git sync for " + repoId);
		syncRepo = repo;
		// Uses only the path part of the stored URI, so the repository must be a local file path.
		repoDir = new File(Uri.parse(repo.getUri()).getPath());
		// Reads the same preferences file the screen edits, named by repoId.
		prefStore = new AppPreferences(requireContext(), repoId);
		boolean isPasswordOnly = !prefStore.getBoolean(getString(R.string.prefs_git_auth_key));
		keyConfiguredLive.setValue(isPasswordOnly);
		File index = new File(repoDir, ".gitignore");
		// The edit option appears only when the repository already has a .gitignore.
		if (index.exists()) {
			gitignorePref.setVisible(true);
		}
	}

	@Override
	public final void onStop() {
		// Clears the keep-screen-on flag whenever the fragment stops, even while a clone is still
		// running.
		super.onStop();
		// remove flags that were set
		requireActivity().getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// vcs calls

	public final void startRepoClone() {
		// set keep screen on flag
		setSyncing(true);
		// requireActivity throws if the fragment is detached, whereas setSyncing just returns.
		Activity activity = requireActivity();
		activity.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Clones into repoDir, which must be non-null, using the credentials in prefStore;
		// progress and results come back through the callbacks below.
		gitManager.executor.execute(new GitCloneTask(gitManager, repoDir.getAbsolutePath(), prefStore, 0));
	}

	// credential handlers

	@Override
	public final void onFileSelected(FileItem file, String action) {
		if (action.equals("req-code-select-key")) {
			//edit sync settings
			String value = file.getContent();
			// Falls back to a new store for the same file when the repository has not loaded yet.
			AppPreferences store = prefStore != null ? prefStore : new AppPreferences(requireContext(), repoId);
			store.putString(getString(R.string.prefs_git_private_key), value);
			getPreferenceManager().setSharedPreferencesName(repoId);
			// Re-inflating replaces the preferences, so the hidden-input listeners and the
			// gitignore reference must be bound again below.
			setPreferencesFromResource(R.xml.prefs_sync_git, null);
			passwordPref = findPreference(getString(R.string.prefs_git_auth_password));
			EditTextPreference.OnBindEditTextListener hidden = edit -> edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			((EditTextPreference) passwordPref).setOnBindEditTextListener(hidden);
			((EditTextPreference) findPreference("git-key-pass")).setOnBindEditTextListener(hidden);
			gitignorePref = findPreference(getString(R.string.prefs_git_edit_gitignore_key));
			// Visibility is worked out again, because the freshly inflated preference has its
			// default visibility.
			gitignorePref.setVisible(repoDir != null && new File(repoDir, ".gitignore").exists());
		}
	}


	@Override
	public final void onMessage(String msg) {
		// Any message closes the progress dialog and clears keep-screen-on, ending the visible
		// state of a running operation.
		super.onMessage(msg);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		setSyncing(false);
	}

	@Override
	public final void onSuccess(String tag) {
		showInfo(getString(R.string.toast_success));
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// "request-code-clone" falls through to the next case's break, so only a clone clears the
		// flag.
		switch (tag) {
			case "request-code-clone":
				setSyncing(false);
			case "request-code-check-remote":
				break;
		}
	}

	@Override
	public final void onProgress(String progress) {
		if (progressDialog != null) {
			// The first progress call shows an indeterminate dialog; later calls only change its
			// message.
			if (!progressDialog.isShowing()) {
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
			progressDialog.setMessage(progress);
		}
	}

	@Override
	public final void onSyncError(String msg) {
		// Goes through onError, so it also closes the dialog and notifies the activity.
		onError(msg);
	}

	/**
	 * Keeps the screen on while a clone runs, and lets it go again once it ends.
	 */
	private void setSyncing(boolean syncing) {
		Activity activity = getActivity();
		// After detach there is no window to change, so nothing happens.
		if (activity == null) return;
		if (syncing) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public final void onError(String msg) {
		onMessage(msg);
		((ChangeListener) requireActivity()).onChanged();
	}


	@Override
	public final boolean isOpen() {
		// Returns true only when a loaded repository folder has disappeared. In that case it
		// clears repoDir, shows an error and deletes the repository's sync database in the
		// background.
		if (repoDir != null) {
			if (!repoDir.exists()) {
				repoDir = null;
				String message = getString(R.string.fragment_git_error_setup_incomplete);
				createDataStore().show(message, "error");
				SyncBasePresenter syncPresenter = getComposition().getPresenters().git.syncPresenter;
				NotebookDao notebookDao = getComposition().getDatabases().getMetaDatabase().getRepoDao();
				SyncDatabase database = getComposition().getDatabases().getSyncDatabase(repoId);
				syncPresenter.executor.execute(new DeleteDatabaseTask(syncPresenter, notebookDao, syncRepo, database, false));
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onEdited(String name, String result, String requestCode) {
		// repoDir is non-null here because the editor is only opened when the folder exists.
		if (requestCode.equals("req-code-edit-ignore-file")) {
			try {
				File gitignore = new File(repoDir, ".gitignore");
				DocumentFiles.writeFile(gitignore, result);
				showInfo(getString(R.string.toast_success));
			} catch (Exception e) {
				onMessage(e.toString());
			}
		}
	}

}
