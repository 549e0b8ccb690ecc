package themes;

import timber.log.Timber;

import android.net.Uri;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import java.util.List;

import com.google.gson.Gson;

import java.util.Collections;


import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;


/**
 * A Runnable task responsible for importing one or more themes from URIs.
 * It reads content from the URIs, parses it into MarkdownStyle objects,
 * persists them to the database, and reports failures through the presenter.
 */
public final class ImportTask implements Runnable {

    /**
     * The list of URIs pointing to the theme files to be imported.
     */
    public final List uris;

    /**
     * The presenter notified about the result of the import.
     */
    public final ThemeImportPresenter callback;

    /**
     * The AppMetaDatabase instance for persisting the imported themes.
     */
    public final AppMetaDatabase database;

    /**
     * Constructor for ImportTask.
     *
     * @param uris     A list of {@link Uri} objects pointing to the theme files to import.
     * @param callback The {@link ThemeImportPresenter} to be notified of the import result.
     * @param db       The {@link AppMetaDatabase} instance to store the imported themes.
     */
    public ImportTask(List uris, ThemeImportPresenter callback, AppMetaDatabase db) {
        this.uris = uris;
        this.callback = callback;
        database = db;
    }

    @Override
    public void run() {
        try {
            int count = 0;
            // A blank file is reported and skipped. A file that parses to null or is not inserted
            // is counted as failed without a message of its own.
            for (Object item : uris) {
                Uri uri = (Uri) item;
                String content = DocumentFiles.readUriText(callback.context, uri.toString());
                if (!EditorTextUtils.isBlank(content)) {
                    Gson mapper = new Gson();
                    MarkdownStyle model = mapper.fromJson(content, MarkdownStyle.class);
                    if (model != null && database.getMarkdownDao().insert(model) > 0) {
                        count += 1;
                        Timber.i("imported " + uri);
                    }
                } else {
                    callback.notifyListeners("File is Empty " + uri);
                }
            }

            // With 3 URIs and one blank file, count is 2 and listeners get "Can't import all files
            // 2/3". Themes already inserted stay. An empty list gives 0/0 and counts as complete.
            if (count != uris.size()) {
                callback.notifyListeners("Can't import all files " + count + "/" + uris.size());
            } else {
                callback.executor.execute(() -> {
                    for (ThemeImportPresenter.ImportCallback listener : Collections.unmodifiableSet(callback.listeners)) {
                        listener.onImported();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception ends the loop, so later URIs are not read. Themes inserted before it
            // remain, and no completion task is queued.
            Timber.d(e);
            callback.notifyListeners(e.toString());
        }
    }
}
