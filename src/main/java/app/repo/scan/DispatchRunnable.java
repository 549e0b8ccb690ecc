package app.repo.scan;

import android.text.SpannableStringBuilder;

import app.notes2.NoteContentResolver;
import app.sync.SyncTask;
import blocks.BlockRenderer;
import html.render.HtmlRenderer;
import html.render.HtmlTagWriter;
import timber.log.Timber;
import render.SpanRenderer;
import tasks.ListenerNotifyTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Kind 0 hands scan results to listeners, and kind 1 renders text and posts the result. Any other
 * kind writes a horizontal rule followed by an ordered list.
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
                SpanRenderer spanRenderer = (SpanRenderer) obj2;
                String str2 = (String) obj;
                noteContentResolver.getClass();
                try {
                    // Rendering runs on whichever thread runs this runnable. Only the result is
                    // posted to the resolver's executor.
                    SpannableStringBuilder spannableStringBuilder = spanRenderer.render(str2);
                    noteContentResolver.executor.execute(new ListenerNotifyTask(1, noteContentResolver, spannableStringBuilder));
                    return;
                } catch (Exception e) {
                    Timber.e(e);
                    noteContentResolver.notifyListeners(e.toString());
                    return;
                }
            default:
                BlockRenderer blockRenderer = (BlockRenderer) obj3;
                HtmlTagWriter htmlTagWriter = (HtmlTagWriter) obj2;
                HtmlRenderer.ImportCallback importCallback = (HtmlRenderer.ImportCallback) obj;
                // Line breaks around the rule are written unless the matching suppress flag is
                // set.
                htmlTagWriter.lineIf(!htmlTagWriter.suppressLineBefore);
                htmlTagWriter.tag("hr", true);
                htmlTagWriter.lineIf(!htmlTagWriter.suppressLineAfter);
                htmlTagWriter.tagWithContent("ol", new SyncTask(blockRenderer, htmlTagWriter, importCallback, 1));
                return;
        }
    }
}
