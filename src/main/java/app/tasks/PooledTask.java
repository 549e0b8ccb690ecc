/*
 * Four jobs share one Runnable, chosen by kind. Kind 0 is the body of every thread from
 * NamedThreadFactory: it sets the thread's priority and StrictMode policy, then runs the real
 * work. Kind 1 tells database listeners that a notebook has loaded. Kind 2 serializes a markdown
 * style to JSON and writes it as a theme file, and any other kind delivers loaded reference items
 * to their callbacks.
 */
package app.tasks;

import android.os.Process;
import android.os.StrictMode;

import app.sync.DatabasePresenter;
import app.tasks.FileTask;
import json.JsonBuilder;
import logging.Logger2;
import markdown.render.ReferencesPresenter;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;
import themes.ThemeExporter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class PooledTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PooledTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NamedThreadFactory namedThreadFactory = (NamedThreadFactory) this.target;
                Runnable runnable = (Runnable) this.payload;
                // setThreadPriority without a thread id changes the calling thread, which is why
                // this runs inside the new thread and not in the factory.
                Process.setThreadPriority(namedThreadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = namedThreadFactory.threadPolicy;
                // A null policy leaves the thread with the StrictMode policy it already has.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                // Exceptions from the work are not caught here, so they propagate out of the
                // thread's run.
                runnable.run();
                return;
            case 1:
                DatabasePresenter databasePresenter = (DatabasePresenter) this.target;
                NotebookModel notebookModel = (NotebookModel) this.payload;
                for (Object listener : Collections.unmodifiableSet(databasePresenter.listeners)) {
                    ((DatabasePresenter.Listener) listener).onDatabaseLoaded(notebookModel);
                }
                return;
            case 2:
                MarkdownStyle markdownStyle = (MarkdownStyle) this.target;
                ThemeExporter themeExporter = (ThemeExporter) this.payload;
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.configure();
                // The JSON is built and logged before the try, so the catch covers only an
                // IOException from writing the theme file.
                String json = jsonBuilder.build().toJson(markdownStyle);
                Logger2.logger.info(json);
                try {
                    File file = themeExporter.writeThemeFile(markdownStyle, json);
                    // The written file goes to FileTask kind 3 on the exporter's executor.
                    themeExporter.executor.execute(new FileTask(3, themeExporter, file));
                } catch (IOException e) {
                    // A failed write is logged and shown to the user, and no FileTask is queued.
                    Logger2.logger.logError(e);
                    themeExporter.showError(e.toString());
                }
                return;
            default:
                ReferencesPresenter referencesPresenter = (ReferencesPresenter) this.target;
                List items = (List) this.payload;
                // Every callback receives the same items list, in the set's iteration order.
                for (Object callback : Collections.unmodifiableSet(referencesPresenter.listeners)) {
                    ((ReferencesPresenter.Callback) callback).onItemsLoaded(items);
                }
                return;
        }
    }
}
