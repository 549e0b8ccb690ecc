/*
 * Quick Settings tile that opens AddNoteActivity to start a new audio note. On a tap, onClick
 * checks the lock state. If the device is locked, it passes startNewAudioNote to unlockAndRun, so
 * the editor opens only after the user unlocks. Otherwise it calls startNewAudioNote directly.
 * onStartListening sets the tile to inactive whenever the panel binds it, so the tile shows as a
 * plain action button.
 */
package org.eu.thedoc.valbenex.screens.services;

import timber.log.Timber;

import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;


import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;

@RequiresApi(api = Build.VERSION_CODES.N)
public class NewAudioNoteService extends TileService {
    public static final int DEFAULT_STATE = 0;

    /**
     * Builds the same extras that SplashActivity gives the "id-audio" launcher shortcut, so the
     * tile and the shortcut open the editor the same way. startActivityAndCollapse also closes the
     * Quick Settings panel.
     */
    public final void startNewAudioNote() {
        Intent intent = new Intent(this, AddNoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("args-show-repo", true);
        intent.putExtra("args-show-templates", true);
        intent.putExtra("args-view-mode", "view-mode");
        intent.putExtra("args-note-type", "audio");
        // replaces the flags set above
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(intent);
    }

    @Override // android.service.quicksettings.TileService
    public final void onClick() {
        super.onClick();
        Timber.d("got on click");
        if (isLocked()) {
            unlockAndRun(this::startNewAudioNote);
        } else {
            startNewAudioNote();
        }
    }

    @Override // android.service.quicksettings.TileService
    public final void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        // getQsTile can return null, so the update is skipped in that case.
        if (tile != null) {
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }
}
