package org.eu.thedoc.valbenex.widgets.launcher.shortcuts;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Launcher shortcuts: the launcher's create-shortcut request opens the shortcut screen; the folder
 * card asks for a repository and a name and pins a shortcut that opens that repository.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetShortcutActivityTest {

    @Test
    public void folderCardPinsAShortcutToTheRepository() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(app.getPackageName());
        String target = app.getPackageManager().resolveActivity(create, 0).activityInfo.name;
        assertEquals(WidgetShortcutActivity.class.getName(), target);
        WidgetShortcutActivity activity = Robolectric.buildActivity(WidgetShortcutActivity.class,
                create.setClassName(app, target)).setup().get();
        WidgetShortcutFragment fragment = (WidgetShortcutFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("widget-shortcut-fragment");
        ViewGroup cards = fragment.requireView().findViewById(R.id.fragment_widget_linear_layout);
        assertEquals(14, cards.getChildCount());

        cards.getChildAt(3).performClick(); // the folder card
        FragmentManager dialogs = fragment.getChildFragmentManager();
        RepoListDialogFragment picker = (RepoListDialogFragment) dialogs.findFragmentByTag("repo-list-dialog-fragment");
        await(() -> picker.repoRecycler.findViewHolderForAdapterPosition(0) != null);
        picker.repoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView_generic).performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment name = (EditorDialogFragment) dialogs.findFragmentByTag("editor-dialog-fragment");
        name.editText.setText("Notes home");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Notes home", pinned.get(0).getShortLabel().toString());
        Intent open = pinned.get(0).getIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("App Folder", open.getStringExtra("extras-repository"));
    }
}
