/*
 * Handles a dialog button click for the main screen by recording through MainActivity.markRatedApp
 * that the app was rated; which button was pressed is ignored.
 */
package org.eu.thedoc.valbenex.screens;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

import android.content.DialogInterface;

public final class MainActivityDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivityDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.markRatedApp(activity);
    }
}
