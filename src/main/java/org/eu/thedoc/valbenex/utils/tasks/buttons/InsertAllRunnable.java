/*
 * Imports buttons from a JSON document at a Uri. run reads the text, parses it as a list of
 * ButtonModel and passes it to the DAO's insertAll, then posts onFinished to each ExportTask
 * listener on the main executor. A failure in reading, parsing or inserting passes the exception
 * text to notifyListeners instead, and no listener receives onFinished.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import com.google.gson.Gson;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;


import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class InsertAllRunnable implements Runnable {
    public final ExportTask owner;
    public final Context context;
    public final Uri uri;
    public final ButtonDao dao;

    public InsertAllRunnable(ExportTask owner, Context context, Uri uri, ButtonDao dao) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public void run() {
        try {
            String json = DocumentFiles.readUriText(context, uri.toString());
            dao.insertAll((List<ButtonModel>) new Gson().fromJson(json, new ModelListToken().getType()));
            owner.mainExecutor.execute(() -> {
                for (ExportTask.Callbacks listener : java.util.Collections.unmodifiableSet(owner.listeners)) {
                    listener.onFinished();
                }
            });
        } catch (Exception e) {
            owner.notifyListeners(e.toString());
        }
    }
}
