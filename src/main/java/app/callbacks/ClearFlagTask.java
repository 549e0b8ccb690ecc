/*
 * When run, logs the elapsed milliseconds, clears the keep-screen-on flag on the window of the
 * activity hosting the fragment's content view, and sets the fragment's keepScreenOnTimer to 0.
 * That context must be an AppCompatActivity, or the cast throws.
 */
package app.callbacks;

import timber.log.Timber;

import androidx.appcompat.app.AppCompatActivity;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class ClearFlagTask implements Runnable {
    public final NoteEditFragment screen;
    public final int elapsedMs;

    public ClearFlagTask(NoteEditFragment screen, int elapsedMs) {
        this.screen = screen;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        NoteEditFragment screen = this.screen;
        Timber.i("cleared after %s", elapsedMs);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        ((AppCompatActivity) screen.contentView.getContext()).getWindow().clearFlags(128);
        screen.keepScreenOnTimer = 0;
    }
}
