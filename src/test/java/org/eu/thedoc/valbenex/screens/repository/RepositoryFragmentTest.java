package org.eu.thedoc.valbenex.screens.repository;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RepositoryFragmentTest {

    @Test
    public void theDrawerListsTheRepositoriesAndALongPressOnTheButtonCreatesALocalOne() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);

        main.onMenuItemSelected(R.id.group_actions, R.id.nav_menu_repository, "");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("repository-fragment") instanceof RepositoryFragment);
        RepositoryFragment fragment = (RepositoryFragment) main.getSupportFragmentManager().findFragmentByTag("repository-fragment");
        await(() -> fragment.screen.adapter.getItemCount() >= 1); // the "App Folder" (and earlier tests' repositories)
        int before = fragment.screen.adapter.getItemCount();

        fragment.screen.rootView.findViewById(R.id.fragment_generic_fab).performLongClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        editor.editText.setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> fragment.screen.adapter.getItemCount() == before + 1);
        assertTrue(new File(main.getFilesDir(), ".repos/Work").isDirectory());
    }
}
