/*
 * Applies a JSON shortcut file to the stored shortcuts. Gson parses the file text into KeyModel
 * objects, and these are indexed by name. Each stored shortcut with a matching name takes the
 * file's version and rank, and then the whole stored list goes back to insertAll. Views hear of
 * completion on the main executor, and any failure becomes an error string for notifyListeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.markdown.editor.DocumentFiles;
import com.google.gson.Gson;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class ImportShortcutsTask implements Runnable {
    public final ShortcutImportPresenter presenter;
    public final Context context;
    public final Uri uri;
    public final KeyDao dao;

    public ImportShortcutsTask(ShortcutImportPresenter presenter, Context context, Uri uri, KeyDao dao) {
        this.presenter = presenter;
        this.context = context;
        this.uri = uri;
        this.dao = dao;
    }

    @Override
    public void run() {
        // Reads shortcuts from the file, keyed by name, and applies them to the stored ones
        try {
            String json = DocumentFiles.readUriText(context, uri.toString());
            List<KeyModel> imported = new Gson().fromJson(json, new ShortcutListTypeToken().getType());
            // Duplicate names keep the first entry: if the file has two "Bold" entries ranked 3
            // and 5, the stored Bold gets rank 3. A null parse result throws here and ends in the
            // catch.
            Map<String, KeyModel> map = imported.stream()
                    .collect(Collectors.toMap(new ShortcutNameMapper(),
                            Function.identity(), new FirstShortcutMerger()));
            List<KeyModel> list = dao.getAllSorted();
            // Stored entries absent from the file stay unchanged, and file entries with no stored
            // match are never added.
            list.forEach(note -> {
                KeyModel existing = map.get(note.name);
                if (existing != null) {
                    note.version = existing.version;
                    note.rank = existing.rank;
                }
            });
            dao.insertAll(list);
            // Listeners hear the import finished on the main thread.
            presenter.mainExecutor.execute(() -> {
                for (ShortcutImportPresenter.ShortcutImportView view : Collections.unmodifiableSet(presenter.listeners)) {
                    view.onImportDone();
                }
            });
        } catch (Exception e) {
            presenter.notifyListeners(e.toString());
        }
    }
}
