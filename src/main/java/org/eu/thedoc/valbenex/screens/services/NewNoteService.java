/*
 * Quick Settings tile that opens AddNoteActivity for a new text note in edit mode. On a tap, a
 * locked device goes through unlockAndRun, so startNewNote runs only after the user unlocks; an
 * unlocked device calls it at once. Each time the tile starts listening, onStartListening resets
 * it to inactive and pushes that state with updateTile.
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
public class NewNoteService extends TileService {
    public static final int DEFAULT_STATE = 0;

    public final void startNewNote() {
        Intent intent = new Intent(this, AddNoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("args-show-repo", true);
        intent.putExtra("args-show-templates", true);
        intent.putExtra("args-view-mode", "edit-mode");
        intent.putExtra("args-note-type", "note");
        // replaces the flags set above
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(intent);
    }

    @Override // android.service.quicksettings.TileService
    public final void onClick() {
        super.onClick();
        Timber.d("got on click");
        if (isLocked()) {
            unlockAndRun(this::startNewNote);
        } else {
            startNewNote();
        }
    }

    @Override // android.service.quicksettings.TileService
    public final void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        // getQsTile may return null, so state is changed only when a tile object exists.
        if (tile != null) {
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }
}
