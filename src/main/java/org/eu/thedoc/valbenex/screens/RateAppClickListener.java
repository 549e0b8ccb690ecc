/*
 * Handles a dialog click for MainActivity by opening the store listing and then marking the app as
 * rated, whichever button was pressed.
 */
package org.eu.thedoc.valbenex.screens;

import android.content.DialogInterface;

import app.markdown.editor.AndroidUtils;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import timber.log.Timber;

public final class RateAppClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity instance = this.activity;

        Timber.i("opening play store... ");
        // The store is opened before the rated mark is recorded, and both happen on every click.
        AndroidUtils.openPlayStore(instance.getApplicationContext());
        MainActivity.markRatedApp(instance);
    }
}
