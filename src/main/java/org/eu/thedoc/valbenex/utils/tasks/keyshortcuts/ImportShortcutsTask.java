package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.markdown.editor.DocumentFiles;
import app.ui.savedsearch.SearchItemUpdater;
import o9.j_2;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class ImportShortcutsTask implements Runnable {
    public final ShortcutImportPresenter presenter;
    public final Context context;
    public final Uri uri;
    public final NoteDao dao;

    public ImportShortcutsTask(ShortcutImportPresenter presenter, Context context, Uri uri, NoteDao dao) {
        this.presenter = presenter;
        this.context = context;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public void run() {
        // Reads shortcuts from the file, keyed by name, and applies them to the stored ones
        try {
            String json = DocumentFiles.readText(context, uri.toString());
            // Without FirstShortcutMerger, toMap would throw IllegalStateException on a repeated
            // name.
            Map map = (Map) ((List) new j_2().b(json, new ShortcutListTypeToken().b)).stream()
                    .collect(Collectors.toMap(new ShortcutNameMapper(),
                            new com.fasterxml.jackson.databind.introspect.a_2(1), new FirstShortcutMerger()));
            // Only shortcuts already stored are updated, and the whole list is written back in one
            // insertAll call.
            List list = dao.getAll();
            list.forEach(new SearchItemUpdater(map, 1));
            dao.insertAll(list);
            presenter.executor.execute(new com.google.android.material.bottomappbar.a_2(presenter, 2));
        } catch (Exception e) {
            // Any failure, from reading the file to the insert, reaches listeners as the
            // exception's text.
            presenter.notifyListeners(e.toString());
        }
    }
}
