package org.eu.thedoc.valbenex.utils.tasks.draft;

import android.content.Context;
import android.net.Uri;

import app.markdown.editor.DocumentFiles;

import java.util.List;

import com.google.gson.Gson;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;

public final class ImportDraftTask implements Runnable {
    public final DraftExportPresenter presenter;
    public final Context context;
    public final Uri uri;
    public final NoteDraftDao dao;

    public ImportDraftTask(DraftExportPresenter presenter, Context context, Uri uri, NoteDraftDao dao) {
        this.presenter = presenter;
        this.context = context;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public void run() {
        // Reads the JSON list from the file and inserts its entries
        try {
            String json = DocumentFiles.readUriText(context, uri.toString());
            // The whole parsed list goes to the DAO in a single insertAll call.
            dao.insertAll((List) new Gson().fromJson(json, new DraftListTypeToken().getType()));
            // Completion goes to the listeners on the main thread, only after insertAll has returned.
            presenter.mainExecutor.execute(() -> presenter.listeners.forEach(DraftExportPresenter.ExportListener::onExportDone));
        } catch (Exception e) {
            // Any failure, including one from the insert, reaches listeners as the exception's
            // text.
            presenter.notifyListeners(e.toString());
        }
    }
}
