/*
 * Runs a drawing screen. A DoodleFragment is shown through the component's fragment navigator, and
 * the generic frame layout is exposed through getContainer. The fragment can end the activity in
 * two ways. It can return a file path as an OK result under "args-file-path", or it can show a
 * message and close. A back press finishes the activity only when the component's back handling
 * allows it.
 */
package org.eu.thedoc.valbenex.screens.doodle;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import df.BaseActivity;
import org.eu.thedoc.valbenex.R;

import vd.DoodleListener;
import vd.FragmentNavigator;

public class DoodleActivity extends BaseActivity implements DoodleListener, DoodleFragment.Listener {
    public FrameLayout canvasContainer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        canvasContainer = findViewById(R.id.activity_generic_frameLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Draw!");

        FragmentNavigator navigator = getComponent().getNavigation().holder;
        Fragment fragment = new DoodleFragment();
        // Passing an empty Bundle means the fragment's getArguments() is not null.
        fragment.setArguments(new Bundle());
        navigator.showFragment(fragment, "doodle-fragment");
    }

    @Override
    public final void returnFilePath(String filePath) {
        setResult(RESULT_OK, new Intent().putExtra("args-file-path", filePath));
        finish();
    }

    @Override
    public final void showMessageAndFinish(String message) {
        showMessage(message);
        finish();
    }

    @Override
    public final FrameLayout getContainer() {
        return canvasContainer;
    }

    @Override
    public final void onBackPressed() {
        Timber.i("onBackPressed");
        // super.onBackPressed is never called. The activity closes only when shouldFinish is true;
        // otherwise the press is consumed with no effect.
        if (getComponent().getBackHandling().shouldFinish())
            finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_doodle, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }
}
