/*
 * Base for share-handling activities. onCreate shows a non-cancelable indeterminate progress
 * dialog, clears the window background, sets the share layout, runs the onBeforeCreate hook and
 * then processIntent. onNewIntent swaps in the new intent and runs processIntent again. Subclasses
 * report progress through setProgressMessage and end through showError or finish, both of which
 * dismiss the dialog when it is showing.
 */
package app.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.services.BaseActivity;

import org.eu.thedoc.valbenex.R;

public abstract class ShareBaseActivity extends BaseActivity {
    public ProgressDialog progressDialog;

    /**
     * Empty hook that runs after the layout is set and before the first processIntent.
     */
    public void onBeforeCreate() {
    }

    public final void setProgressMessage(String message) {
        ProgressDialog progressDialog = this.progressDialog;
        // Does nothing before onCreate, after onDestroy, or once the dialog is no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.setMessage(message);
        }
    }

    public final void showError(String message) {
        super.onMessage(message);
        // finish dismisses the progress dialog before the activity closes.
        finish();
    }

    @Override
    public final void finish() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.themeManager.clearWindowBackground();
        setContentView(R.layout.activity_share);
        onBeforeCreate();
        processIntent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ProgressDialog progressDialog = this.progressDialog;
        // Dismissed whether showing or not, then set to null, so later setProgressMessage or
        // finish calls skip it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent returns the new intent while processIntent runs.
        setIntent(intent);
        processIntent();
    }

    public abstract void processIntent();
}
