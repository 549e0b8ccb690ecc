/*
 * Quick Settings tile that opens QuickNoteActivity with ACTION_EDIT. Unlike the AddNoteActivity
 * tiles, it builds its intent inline with no extras. On a locked device the launch is deferred
 * through unlockAndRun. onStartListening marks the tile inactive on every bind.
 */
package org.eu.thedoc.valbenex.screens.services;

import timber.log.Timber;

import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;


import org.eu.thedoc.valbenex.widgets.intents.QuickNoteActivity;

@RequiresApi(api = Build.VERSION_CODES.N)
public class QuickNoteTile extends TileService {
    public static final int DEFAULT_STATE = 0;

    @Override // android.service.quicksettings.TileService
    public final void onClick() {
        super.onClick();
        Timber.d("got on click");
        // unlockAndRun runs the lambda only after the user unlocks the device.
        if (isLocked()) {
            // Both branches build the same intent. The new-task flag is needed to start an activity
            // from a service.
            unlockAndRun(() -> startActivityAndCollapse(new Intent(this, QuickNoteActivity.class).setAction(Intent.ACTION_EDIT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)));
        } else {
            startActivityAndCollapse(new Intent(this, QuickNoteActivity.class).setAction(Intent.ACTION_EDIT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    @Override // android.service.quicksettings.TileService
    public final void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        // A null tile skips the state update.
        if (tile != null) {
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }
}
