package app.repo.scan;

import android.text.Spanned;

import app.notes2.NoteContentResolver;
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

    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                RepoScanner repoScanner = (RepoScanner) obj3;
                ArrayList arrayList = (ArrayList) obj2;
                String str = (String) obj;
                for (RepoScanner.ScanListener scanListener : Collections.unmodifiableSet(repoScanner.listeners)) {
                    // Every listener receives the same list instance, so a change made by one is
                    // visible to the rest.
                    scanListener.onItemsUpdated(str, arrayList);
                }
                return;
            case 1:
                NoteContentResolver noteContentResolver = (NoteContentResolver) obj3;
                Markwon spanRenderer = (Markwon) obj2;
                String str2 = (String) obj;
                noteContentResolver.getClass();
                try {
                    // Rendering runs on whichever thread runs this runnable. Only the result is
                    // posted to the resolver's main-thread executor.
                    Spanned spannableStringBuilder = spanRenderer.toMarkdown(str2);
                    noteContentResolver.defaultListener.execute(() -> {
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
