/*
 * Launch activity that keeps the app's dynamic launcher shortcuts current and then forwards the
 * launching intent to MainActivity. prepare compares a stored shortcut version with 2, rebuilds
 * the shortcuts when needed and saves the version. The four shortcuts reuse the intents the Quick
 * Settings tiles send to AddNoteActivity and QuickNoteActivity. proceed copies the current intent
 * into a fresh task for MainActivity and finishes. onNewIntent replaces the held intent before
 * calling proceed, so a relaunch forwards the newest request.
 */
package org.eu.thedoc.valbenex.screens.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.services.BaseLaunchActivity;

import java.util.ArrayList;

import timber.log.Timber;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.QuickNoteActivity;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

public class SplashActivity extends BaseLaunchActivity {
    @Override
    public final void proceed() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Copying the intent keeps its action and extras for MainActivity. New task plus clear
        // task makes MainActivity the only activity in a fresh task.
        Intent mainIntent = new Intent(intent);
        mainIntent.setClass(this, MainActivity.class);
        // setFlags replaces any flags carried over from the copied intent.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void prepare() {
        // rebuild the launcher shortcuts when their version changed or none are present
        if (getCompositionRoot().getPreferencesHelper().getInt(0, "prefs-shortcut-version") != 2 || ShortcutManagerCompat.getDynamicShortcuts(this).size() == 0) {
            // Clearing first removes shortcuts whose ids are no longer built here before the new
            // set is added.
            ShortcutManagerCompat.removeAllDynamicShortcuts(this);
            // Dynamic shortcuts need API 25 (N_MR1). Below that level none are built, but the
            // version is still written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                Timber.d("generateDynamicShortcuts");
                ArrayList<ShortcutInfoCompat> shortcuts = new ArrayList<>();
                Intent noteIntent = new Intent(this, AddNoteActivity.class);
                noteIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                noteIntent.setAction(Intent.ACTION_EDIT);
                noteIntent.putExtra("args-show-repo", true);
                noteIntent.putExtra("args-show-templates", true);
                noteIntent.putExtra("args-view-mode", "edit-mode");
                noteIntent.putExtra("args-note-type", "note");
                // Ranks 5, 4, 3 and 2 set the relative order of the four shortcuts.
                shortcuts.add(new ShortcutInfoCompat.Builder(this, "id-add-note").setShortLabel("New Note").setLongLabel("New Note").setIcon(IconCompat.createWithResource(this, R.mipmap.ic_note_add_fgbg)).setIntent(noteIntent).setRank(5).build());
                Intent todoIntent = new Intent(this, AddNoteActivity.class);
                todoIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                todoIntent.setAction(Intent.ACTION_EDIT);
                todoIntent.putExtra("args-show-repo", true);
                todoIntent.putExtra("args-show-templates", true);
                todoIntent.putExtra("args-view-mode", "view-mode");
                todoIntent.putExtra("args-note-type", "task");
                shortcuts.add(new ShortcutInfoCompat.Builder(this, "id-todo").setShortLabel("New Todo").setLongLabel("New Todo Note").setIcon(IconCompat.createWithResource(this, R.mipmap.ic_task_fgbg)).setIntent(todoIntent).setRank(4).build());
                Intent audioIntent = new Intent(this, AddNoteActivity.class);
                audioIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                audioIntent.setAction(Intent.ACTION_EDIT);
                audioIntent.putExtra("args-show-repo", true);
                audioIntent.putExtra("args-show-templates", true);
                audioIntent.putExtra("args-view-mode", "view-mode");
                audioIntent.putExtra("args-note-type", "audio");
                shortcuts.add(new ShortcutInfoCompat.Builder(this, "id-audio").setShortLabel("Audio Note").setLongLabel("New Audio Note").setIcon(IconCompat.createWithResource(this, R.mipmap.ic_audio_add_fgbg)).setIntent(audioIntent).setRank(3).build());
                // This has the same target and action as QuickNoteTile's intent, but without the
                // new-task flag.
                Intent quickNoteIntent = new Intent(this, QuickNoteActivity.class).setAction(Intent.ACTION_EDIT).setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                shortcuts.add(new ShortcutInfoCompat.Builder(this, "id-quick-note").setShortLabel("Quick Note").setLongLabel("Open Quick Note").setIcon(IconCompat.createWithResource(this, R.mipmap.ic_note_fgbg)).setIntent(quickNoteIntent).setRank(2).build());
                int maxShortcutCountPerActivity = ShortcutManagerCompat.getMaxShortcutCountPerActivity(this);
                Timber.i("MAX_SHORTCUTS: %s", maxShortcutCountPerActivity);
                // All four shortcuts are added or none are. With a limit of 3, for example, the
                // list of 4 exceeds it and only a warning is logged.
                if (shortcuts.size() > maxShortcutCountPerActivity) {
                    Timber.w("shortcuts more than max shortcuts :%s", maxShortcutCountPerActivity);
                } else {
                    ShortcutManagerCompat.addDynamicShortcuts(this, shortcuts);
                }
            }
            AppPreferences preferencesHelper = getCompositionRoot().getPreferencesHelper();
            Integer shortcutVersion = 2;
            // The version is saved whether or not shortcuts were added.
            SharedPreferences.Editor editor = preferencesHelper.getPrefs().edit();
            editor.putInt("prefs-shortcut-version", shortcutVersion);
            editor.apply();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent inside proceed returns this new intent, not the
        // one that first started the activity.
        setIntent(intent);
        proceed();
    }
}
