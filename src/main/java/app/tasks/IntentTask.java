/*
 * Four jobs share one Runnable, chosen by kind, with target and payload cast for each branch. Kind
 * 0 finishes a one-shot delayed task: it runs the task and completes the owner's future with null
 * or with the thrown Exception. Kind 1 turns video details into note text and opens the add-note
 * screen. Kind 2 renders a PDF to PNG and passes the result on, and any other kind renders a
 * node's children.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;

import app.notes.DispatchRunnable;
import app.notes.PdfExporter;
import app.tasks.ScheduledTaskFuture.FutureOwner;
import com.vladsch.flexmark.html.renderer.NodeRendererContext;
import com.vladsch.flexmark.util.ast.Node;
import org.eu.thedoc.valbenex.databases.models.VideoInfo;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareVideoActivity;
import video.UrlParams;

import java.io.File;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class IntentTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public IntentTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                ScheduledTaskFuture baseFuture = ((FutureOwner) this.payload).future;
                try {
                    runnable.run();
                    // A Runnable has no result, so success completes the future with null. Unlike
                    // the fixed-delay path, this ends the future after a single run.
                    baseFuture.set(null);
                    return;
                } catch (Exception e) {
                    baseFuture.setException(e);
                    return;
                }
            case 1:
                UrlParams urlParams = (UrlParams) this.target;
                VideoInfo videoInfo = (VideoInfo) this.payload;
                ShareVideoActivity shareVideoActivity = (ShareVideoActivity) urlParams.activity;
                try {
                    // Fills the note format with the video's details. A failure here skips the
                    // intent and shows the exception text instead.
                    String populateVideoFormat = VariableExpander.populateVideoFormat(shareVideoActivity, videoInfo);
                    Context applicationContext = shareVideoActivity.getApplicationContext();
                    Intent intent = new Intent(applicationContext, AddNoteActivity.class);
                    // Keeps the add-note screen out of the recent-apps list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setAction("android.intent.action.EDIT");
                    // The extras carry the note's title and body, turn default text off and set
                    // the show-repo flag.
                    intent.putExtra("args-title", videoInfo.title);
                    intent.putExtra("args-content", populateVideoFormat);
                    intent.putExtra("args-default-text", false);
                    intent.putExtra("args-show-repo", true);
                    shareVideoActivity.startActivity(intent);
                    // The share activity closes once it has handed off, and the failure path below
                    // closes it too.
                    shareVideoActivity.finish();
                    return;
                } catch (Exception e) {
                    shareVideoActivity.onMessage(e.toString());
                    shareVideoActivity.finish();
                    return;
                }
            case 2:
                PdfExporter pdfExporter = (PdfExporter) this.target;
                File file = (File) this.payload;
                try {
                    // The PDF is rendered on this thread, and only the result is handed to
                    // DispatchRunnable kind 0 on the exporter's executor.
                    pdfExporter.executor.execute(new DispatchRunnable(0, pdfExporter, pdfExporter.renderPdfToPng(file)));
                    return;
                } catch (Exception e) {
                    // A failed render reaches listeners as the exception's text, and nothing is
                    // queued.
                    pdfExporter.notifyListeners(e.toString());
                    return;
                }
            default:
                ((NodeRendererContext) this.target).renderChildren((Node) this.payload);
                return;
        }
    }
}
