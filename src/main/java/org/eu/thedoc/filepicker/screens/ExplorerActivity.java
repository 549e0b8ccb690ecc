/*
 * Hosts a remote folder picker whose backend is chosen by the "sync-service-string" extra. For
 * "DROPBOX" or "WEBDAV" it copies the matching intent extras into an argument bundle and places
 * the matching explorer fragment in the frame layout. The fragment talks back through two
 * callbacks: onToggled shows or hides the progress bar, and onChanged returns the chosen folder
 * under "args-parent-folder" with RESULT_OK and closes the activity. Back presses are routed to
 * ExplorerBackHandler.
 */
package org.eu.thedoc.filepicker.screens;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callback.BooleanListener;
import app.callback.ItemListener;
import app.events.ListenerRegistry;
import app.explorer.ExplorerBackHandler;

import data.items.NamedValue;

import org.eu.thedoc.filepicker.screens.explorer.DropboxExplorerFragment;
import org.eu.thedoc.filepicker.screens.explorer.WebDAVExplorerFragment;
import org.eu.thedoc.valbenex.R;

public class ExplorerActivity extends AppCompatActivity implements ItemListener, BooleanListener {

    public ProgressBar progressBar;
    public FrameLayout container;
    public ListenerRegistry theme;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        this.container = findViewById(R.id.activity_generic_frameLayout);
        this.progressBar = findViewById(R.id.progressBar);
        // Indeterminate because only visibility is ever driven, through onToggled, and never a
        // progress amount.
        progressBar.setIndeterminate(true);
        this.toolbar = findViewById(R.id.toolbar);
        SearchView searchView = toolbar.findViewById(R.id.searchView);
        this.theme = ListenerRegistry.INSTANCE;
        ExplorerBackHandler explorerBackHandler = new ExplorerBackHandler(this);
        // Passing the activity as lifecycle owner ties the callback to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, explorerBackHandler);
        // setSupportActionBar must run first, or getSupportActionBar on the next line would return
        // null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Folder");
        Intent intent = getIntent();
        // A missing extra means no backend can be built, so the activity closes right away.
        String serviceName = intent.getStringExtra("sync-service-string");
        Fragment fragment = null;
        if (serviceName == null) {
            Timber.e("Sync service is not set.");
            finish();
        } else if (serviceName.equals("DROPBOX")) {
            // Extras are copied under the same keys the fragment reads, and a missing extra
            // becomes a null entry in the bundle.
            String identifier = intent.getStringExtra("args-identifier");
            String credential = intent.getStringExtra("args-credential");
            String parent = intent.getStringExtra("args-parent-folder");
            fragment = new DropboxExplorerFragment();
            Bundle args = new Bundle();
            args.putString("args-identifier", identifier);
            args.putString("args-credential", credential);
            args.putString("args-parent-folder", parent);
            fragment.setArguments(args);
        } else if (serviceName.equals("WEBDAV")) {
            // The WebDAV fragment reads these four keys, and "args-parent-folder" is shared with
            // the Dropbox branch.
            String url = intent.getStringExtra("args-url");
            String username = intent.getStringExtra("args-username");
            String password = intent.getStringExtra("args-password");
            String parentRemote = intent.getStringExtra("args-parent-folder");
            fragment = new WebDAVExplorerFragment();
            Bundle args = new Bundle();
            args.putString("args-url", url);
            args.putString("args-username", username);
            args.putString("args-password", password);
            args.putString("args-parent-folder", parentRemote);
            fragment.setArguments(args);
        }
        // Any name other than the two known ones leaves fragment null, so there is nothing to
        // show.
        if (fragment == null) {
            Timber.e("Unidentified sync service selected");
            finish();
        }
        // Only on first creation: after recreation the FragmentManager restores the fragment
        // already in the container, and replacing it again would discard that restored instance.
        if (savedInstanceState == null && fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FrameLayout view = container;
            fm.beginTransaction()
                    .replace(view.getId(), fragment, null)
                    .commit();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.e("onNewIntent not implemented");
    }

    @Override
    public final void onChanged(NamedValue namedValue) {
        // The chosen value goes back under the same key that callers use to pass the starting
        // folder in, so it can be fed straight into the next launch.
        setResult(RESULT_OK, new Intent()
                .putExtra("args-parent-folder", namedValue.value));
        finish();
    }

    @Override
    public final void onToggled(boolean toggled) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        progressBar.setVisibility(toggled ? View.VISIBLE : View.GONE);
    }
}
