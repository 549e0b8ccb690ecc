/*
 * Imports snippets from a JSON document. The text at the URI is read, parsed by Gson into a
 * StringPairModel list using the type from SnippetListToken, and inserted in one insertAll call.
 * On success an UndoRedoRunnable for the presenter goes to its executor. Any exception along the
 * way reaches the presenter's listeners as its toString text.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import android.content.Context;
import android.net.Uri;

import app.callbacks.UndoRedoRunnable;

import app.markdown.editor.DocumentFiles;

import com.google.gson.Gson;

import java.util.List;


import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

public final class ImportSnippetsTask implements  Runnable{

    public final ExportSnippetsManager presenter;
    public final Context context;
    public final Uri uri;
    public final TextSnippetDao dao;

    public ImportSnippetsTask(ExportSnippetsManager presenter, Context context, Uri uri, TextSnippetDao dao) {
        this.presenter = presenter;
        this.context = context;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final Uri uri = this.uri;
        final TextSnippetDao dao = this.dao;

        final ExportSnippetsManager presenter = this.presenter;
        try {
            final String json = DocumentFiles.readUriText(context, uri.toString());
            // The cast is unchecked; SnippetListToken supplies the generic list type that a plain
            // List.class would lose to erasure.
            List<StringPairModel> imported = (List<StringPairModel>) new Gson().fromJson(
                    json, new SnippetListToken().getType());
            dao.insertAll(imported);
            presenter.executor.execute(new UndoRedoRunnable(presenter, 1));
        }catch (Exception e){
            presenter.notifyListeners(e.toString());
        }
    }
}
