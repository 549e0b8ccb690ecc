/*
 * Runs one of two deferred deliveries chosen by kind, and run() casts the three untyped slots to
 * match that kind. ScanRunnable builds kind 0 after a scan and posts it to the scanner's main
 * executor, where it passes the repository title and the changed files to each ScanListener. Kind
 * 1 renders markdown with Markwon on the calling thread, then posts a task that hands the Spanned
 * result to each NoteContentListener. If rendering fails, the error is logged and reported through
 * notifyListeners instead.
 */
package app.repo.scan;

import android.text.Spanned;

import app.notes.NoteContentResolver;
import io.noties.markwon.Markwon;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Kind 0 hands scan results to listeners, and kind 1 renders text and posts the result.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first, second, third;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Any kind other than 0 or 1 falls through the switch and does nothing.
        switch (this.kind) {
            case 0:
                RepoScanner repoScanner = (RepoScanner) first;
                ArrayList changedFiles = (ArrayList) second;
                String repoTitle = (String) third;
                // Delivery iterates a read-only view of the listener set, so no listener can
                // change the set through the view it is reached by.
                for (RepoScanner.ScanListener scanListener : Collections.unmodifiableSet(repoScanner.listeners)) {
                    scanListener.onItemsUpdated(repoTitle, changedFiles);
                }
                return;
            case 1:
                NoteContentResolver noteContentResolver = (NoteContentResolver) first;
                Markwon spanRenderer = (Markwon) second;
                String markdown = (String) third;
                // A null resolver slot throws NullPointerException here, before the try block, so
                // that failure is never reported to listeners.
                noteContentResolver.getClass();
                try {
                    // Rendering runs on whichever thread runs this runnable. Only the result is
                    // posted to the resolver's main-thread executor.
                    Spanned spannableStringBuilder = spanRenderer.toMarkdown(markdown);
                    noteContentResolver.mainExecutor.execute(() -> {
                        for (NoteContentResolver.NoteContentListener listener : Collections.unmodifiableSet(noteContentResolver.listeners)) {
                            listener.onContentReady(spannableStringBuilder);
                        }
                    });
                    return;
                } catch (Exception e) {
                    Timber.e(e);
                    noteContentResolver.notifyListeners(e.toString());
                    return;
                }
        }
    }
}
