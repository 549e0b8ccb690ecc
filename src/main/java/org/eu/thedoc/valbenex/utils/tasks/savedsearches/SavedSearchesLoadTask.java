package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

import app.markdown.editor.DocumentFiles;

import com.google.gson.Gson;

import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;

/**
 * Reads the file at uri, maps it into a list using the type token, replaces every row in dao, and
 * then hands a SavedSearchesNotifyTask to manager.mainExecutor.
 */
public final class SavedSearchesLoadTask implements Runnable {
    public final SavedSearchesFileManager manager;
    public final Uri uri;
    public final SavedSearchDao dao;

    public SavedSearchesLoadTask(@NonNull SavedSearchesFileManager manager, @NonNull Uri uri, @NonNull SavedSearchDao dao) {
        this.manager = manager;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public final void run() {
        try {

            String content = DocumentFiles.readUriText(manager.context, uri.toString());

            Gson mapper = new Gson();
            SavedSearchesTypeToken typeToken = new SavedSearchesTypeToken();
            List items = (List) mapper.fromJson(content, typeToken.getType());

            // Reached only after reading and mapping succeed. A failure earlier leaves dao
            // unchanged.
            dao.replaceAll(items);

            manager.mainExecutor.execute(new SavedSearchesNotifyTask(manager));

        }catch (Exception e) {
            // Errors go to listeners as the exception's string, and no load notification is sent.
            manager.notifyListeners(e.toString());
        }
    }
}
