/*
 * Serves as one object behind four callbacks, and casts target to a different type in each. A
 * preference change sets the screen-lock timeout, showColorPicker opens a hex editor from the
 * color picker, and a swipe refresh notifies the main-menu callbacks. For an activity result, kind
 * picks the branch: 1 hands the result to the newest pending listener in a list, and any other
 * value applies a chosen remote folder to a repository sheet. Only onActivityResult reads kind.
 */
package app.notes.ui;

import timber.log.Timber;

public final class RepoSyncListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, androidx.activity.result.ActivityResultCallback, androidx.preference.Preference.OnPreferenceChangeListener {
    public final int kind;
    public final java.lang.Object target;

    public RepoSyncListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores the lock timeout in milliseconds.
     */
    @Override
    public boolean onPreferenceChange(androidx.preference.Preference preference, java.lang.Object o) {
        org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment fragment = (org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment) this.target;
        // The new value must be an Integer count of minutes, which is turned into milliseconds;
        // for example 5 gives 5 * 60 * 1000 = 300000. Above about 35791 minutes the int product
        // overflows.
        int timeoutMs = ((java.lang.Integer) o).intValue() * 60 * 1000;
        // The assignment stores the timeout on the screen-lock timer, and the stored value divided
        // back to seconds becomes the log argument (300000 gives 300).
        java.lang.Object[] objArr = {(fragment.getComposition().getScreenLockTimer().timeoutMillis = timeoutMs) / 1000};
        Timber.d(".timeout-set %s sec", objArr);
        // Returning true lets the preference keep the new value.
        return true;
    }

    /**
     * Implements no interface method, so callers invoke it directly on an instance whose target is
     * a color-picker fragment.
     */
    public void showColorPicker() {
        org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment) this.target;
        org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().fragmentComponents.getDialog();
        androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
        java.lang.String title = fragment.getString(org.eu.thedoc.valbenex.R.string.dialog_color_picker_enter_color_hex);
        // The editor starts from the current color as a hex string with a leading # added.
        java.lang.String initialValue = "#" + fragment.colorPickerView.getColorEnvelope().getHexCode();
        launcher.getClass();
        // The last argument is the request code the editor dialog is shown under.
        org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showSimpleEditorDialog(fragmentManager, title, initialValue, true, false, "req-code-color-picker");
    }

    @Override
    public void onRefresh() {
        // Each main-menu callback on the main screen gets onRefresh; an empty set does nothing.
        java.util.Iterator it = java.util.Collections.unmodifiableSet(((app.notes.ui.MainActivityView) this.target).listeners).iterator();
        while (it.hasNext()) {
            app.notes.ui.MainMenuPresenter.MainMenuView listener = (app.notes.ui.MainMenuPresenter.MainMenuView) it.next();
            listener.onRefresh();
        }
    }

    @Override
    public void onActivityResult(java.lang.Object o) {
        switch (this.kind) {
            case 1: {
                // In this branch target is a list used as a stack: the last entry gets the result
                // and is then removed, so [A, B] calls B and leaves [A].
                java.util.ArrayList activityResultListeners = (java.util.ArrayList) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                if (!activityResultListeners.isEmpty()) {
                    ((org.eu.thedoc.valbenex.interfaces.ButtonInterface.ActivityResultListener) activityResultListeners.get(activityResultListeners.size() - 1)).getActivityResult(result);
                    // Removal comes after delivery, so if the callback throws, the entry stays in
                    // the list.
                    activityResultListeners.remove(activityResultListeners.size() - 1);
                } else {
                    Timber.i("activityResultListener null");
                }
                return;
            }
            default: {
                org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                // A cancelled result, or one without data, changes nothing.
                if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                    // The extra must be present, because a null path would throw at the equals
                    // call below.
                    java.lang.String remoteFolderPath = result.getData().getStringExtra("args-parent-folder");
                    // Stored sync settings are cleared only when the folder differs from the saved
                    // one (empty when none was saved), and they are cleared before the new path is
                    // written.
                    if (!remoteFolderPath.equals(fragment.prefs.getString("dropbox-parent-folder", ""))) {
                        fragment.listener.clearSyncSettings(fragment.repo);
                        fragment.prefs.putString("dropbox-parent-folder", remoteFolderPath);
                    }
                    // The status text joins the sync mechanism name directly to the path, with
                    // nothing between them.
                    fragment.syncTextView.setText(java.lang.String.format(fragment.getString(org.eu.thedoc.valbenex.R.string.bottom_sheet_repository_syncing_via), fragment.repo.getSyncMechanism() + remoteFolderPath));
                    // An empty path is reported as the root folder.
                    fragment.showInfoMessage(new java.lang.StringBuilder("Selected ").append(remoteFolderPath.equals("") ? "root folder" : remoteFolderPath).append(" for sync").toString());
                }
                return;
            }
        }
    }
}
