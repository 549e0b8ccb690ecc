/*
 * Runs a Dropbox folder-picking screen that returns the chosen folder to whoever launched it. It
 * reads the identifier, credential and parent-folder extras from the launching intent and passes
 * them as arguments to a DropboxExplorerFragment. The fragment reports back through two callbacks.
 * A boolean toggle shows or hides the progress bar. An item callback puts the item's value in the
 * "args-parent-folder" result extra and then closes the activity.
 */
package org.eu.thedoc.filepicker.screens.explorer;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.eu.thedoc.valbenex.R;

import android.text.TextUtils;

import app.callback.BooleanListener;
import app.callback.ItemListener;

import data.items.NamedValue;

public class DropboxExplorerActivity extends AppCompatActivity
        implements BooleanListener, ItemListener {

    public Toolbar toolbar;
    public FrameLayout container;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        container = findViewById(R.id.activity_generic_frameLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        toolbar = findViewById(R.id.toolbar);
        SearchView searchView = toolbar.findViewById(R.id.searchView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dropbox Folder Select");

        Intent intent = getIntent();
        String identifier = intent.getStringExtra("args-identifier");
        String credential = intent.getStringExtra("args-credential");
        String parentFolder = intent.getStringExtra("args-parent-folder");

        // A null or empty credential logs an error and closes the activity without setting a
        // result, so the caller receives RESULT_CANCELED.
        if (TextUtils.isEmpty(credential)) {
            Timber.e("dropboxCredential not set. exiting...");
            finish();
        }

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment with its arguments, and adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            DropboxExplorerFragment fragment = new DropboxExplorerFragment();
            Bundle args = new Bundle();
            args.putString("args-identifier", identifier);
            args.putString("args-credential", credential);
            args.putString("args-parent-folder", parentFolder);

            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so the container ends up holding only this fragment.
            transaction.replace(container.getId(), fragment);
            transaction.commit();
        }
    }

    @Override
    public final void onToggled(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onChanged(NamedValue namedValue) {
        // The picked value is returned under the same key the activity read its starting folder
        // from.
        setResult(RESULT_OK, new Intent().putExtra("args-parent-folder", namedValue.value));
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to a running instance is only logged, and its extras are never read.
        Timber.e("onNewIntent not implemented");
    }
}
