/*
 * Back-press callback for the explorer activity, enabled from construction. It swallows the press
 * while the activity's theme reports an open listener; otherwise it turns itself off and
 * re-dispatches the press so the next handler runs.
 */
package app.explorer;

import timber.log.Timber;

import androidx.activity.OnBackPressedCallback;

import org.eu.thedoc.filepicker.screens.ExplorerActivity;

public final class ExplorerBackHandler extends OnBackPressedCallback {
    public final ExplorerActivity activity;

    public ExplorerBackHandler(ExplorerActivity explorerActivity) {
        super(true);
        this.activity = explorerActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        ExplorerActivity explorerActivity = this.activity;
        // The callback stays enabled here, so later presses come back to it.
        if (explorerActivity.theme.hasOpenListener()) {
            Timber.i("Back consumed");
            return;
        }
        // Disable this callback and hand the back press on to the dispatcher.
        setEnabled(false);
        explorerActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
