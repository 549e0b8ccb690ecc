/*
 * Imports a bibliography file from a content Uri into the AppDatabase named by databaseName,
 * running off the main thread. It first checks that the Uri opens, then takes the per-database
 * lock from BibTexImportPresenter.importLocks. If the file's last-modified time matches the stored
 * one and the table has rows, nothing is read. Otherwise it parses BibTeX or Zotero JSON by
 * extension and replaces every row, then stores the new timestamp. Outcomes reach the presenter's
 * listeners as an ImportFinishedNotifier on the main executor or as an error message.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.google.gson.Gson;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.bibtex.databases.models.ZoteroItem;
import org.eu.thedoc.valbenex.R;
import org.jbibtex.BibTeXDatabase;
import org.jbibtex.BibTeXParser;
import org.jbibtex.ParseException;
import org.jbibtex.TokenMgrException;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public final class BibTexImportTask implements Runnable {
    public final String extension;
    public final Uri uri;
    public final String databaseName;
    public final BibTexImportPresenter presenter;

    /**
     * extension must equal one of the ArchiveFormat extensions exactly to pick a parser.
     */
    public BibTexImportTask(BibTexImportPresenter presenter, Uri uri, String databaseName, String extension) {
        this.presenter = presenter;
        this.uri = uri;
        this.databaseName = databaseName;
        this.extension = extension;
    }

    @Override
    public void run() {
        ThreadPools.MainThreadExecutor executor = this.presenter.mainExecutor;
        Uri uri = this.uri;
        String extension = this.extension;
        ConcurrentHashMap<String, Lock> importLocks = BibTexImportPresenter.importLocks;
        Context context = presenter.context;
        try {
            // Opens and closes the stream only to prove the Uri is readable; a missing or denied
            // Uri reports the exception text and returns before any lock is taken.
            context.getContentResolver().openInputStream(uri).close();
        } catch (Exception e) {
            presenter.notifyListeners(e.toString());
            return;
        }
        DocumentFile sourceFile = DocumentFiles.fromSingleUri(context, uri);
        if (sourceFile != null && sourceFile.exists()) {
            String threadName = Thread.currentThread().getName();
            String databaseName = this.databaseName;
            // computeIfAbsent returns the lock currently mapped for this name. After tryLock, the
            // map is checked again because a finishing run may have removed that lock in between.
            // In that case this run releases it and reports busy, so two runs never hold different
            // locks for one database.
            Lock lock = importLocks.computeIfAbsent(databaseName, k -> new ReentrantLock());
            boolean locked = lock.tryLock();
            if (locked && importLocks.get(databaseName) != lock) {
                lock.unlock();
                locked = false;
            }
            if (locked) {
                try {
                    Timber.i(".populateDatabase %s",
                            databaseName);
                    BibTexModelDao DB = AppDatabase.getInstance(context, databaseName).getBibTexModelDao();
                    // Timestamps live in the "_bibtex.prefs" file under the database name, the
                    // same file BibTexPreferences opens.
                    final String TIMESTAMP_KEY = "_bibtex.prefs";
                    SharedPreferences preferences = context.getSharedPreferences(TIMESTAMP_KEY, Context.MODE_PRIVATE);
                    final long now = sourceFile.lastModified();
                    // The default 0 means a database with no stored time always imports on its
                    // first run.
                    final long last = Long.valueOf(preferences.getLong(databaseName, 0));
                    final long rowsCount = DB.count();
                    final long diff = now - last;
                    ArrayList<BibTexModel> allModels = new ArrayList<>();
                    Timber.i("now:%s, last:%s, diff:%s, records:%s", now, last, diff, rowsCount);
                    // Imports when the time differs in either direction, or when the table is
                    // empty. For example, stored 1000 and file 1000 with 0 rows still imports,
                    // while stored 1000 and file 1000 with 50 rows posts false without reading.
                    if (last != now || rowsCount == 0) {
                        try (InputStream finalStream = context.getContentResolver().openInputStream(uri)) {

                            // Any other extension leaves allModels empty, so the steps below clear
                            // the table and store the timestamp.
                            if (extension.equals(ArchiveFormat.BIBTEX.extension)) {
                                BibTeXParser parser = new BibTeXParser();
                                InputStreamReader finalReader = new InputStreamReader(finalStream);
                                BibTeXDatabase parse;
                                // Parser errors are wrapped and caught by the outer handler, which
                                // reports them; the rows and the stored timestamp stay unchanged.
                                try {
                                    parse = parser.parse(finalReader);
                                } catch (TokenMgrException e) {
                                    throw new RuntimeException(e);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                                BibTexImportPresenter.parseBibTexEntries(parse, allModels);
                            } else if (extension.equals(ArchiveFormat.JSON.extension)) {
                                String data = DocumentFiles.readStream(finalStream);
                                // The JSON must be an object with an "items" array; that array is
                                // re-serialised and read by Gson through ModelListTypeToken.
                                JSONArray entities = new JSONObject(data).getJSONArray("items");
                                String prettified = entities.toString();
                                Gson mapper = new Gson();
                                ArrayList<ZoteroItem> items = mapper.fromJson(prettified, new ModelListTypeToken().getType());
                                BibTexImportPresenter.convertJsonModels(items, allModels);
                            }
                        }
                        // Rows are deleted only after the whole file has parsed, so a parse
                        // failure keeps the old data.
                        DB.deleteAll();
                        // insert models in batches of 500
                        while (allModels.size() > 500) {
                            List<BibTexModel> models = allModels.subList(0, 500);
                            DB.insertAll(models);
                            int length = models.size();
                            Timber.i("inserting %s models", length);
                            // Clearing the subList view removes those items from allModels;
                            // without it, the size never drops and the loop never ends.
                            models.clear();
                        }
                        Timber.i("inserting %s models", allModels.size());
                        DB.insertAll(allModels);
                        // The timestamp is saved only after every insert succeeds, so an exception
                        // before this point keeps the old value and the next run retries.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong(databaseName, now);
                        editor.apply();
                        executor.execute(new ImportFinishedNotifier(presenter, true));
                    } else {
                        // false tells listeners the file was unchanged and nothing was reimported.
                        executor.execute(new ImportFinishedNotifier(presenter, false));
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    presenter.notifyListeners(e.toString());
                } finally {
                    // The entry is removed before unlocking, which pairs with the recheck after
                    // tryLock.
                    importLocks.remove(databaseName, lock);
                    lock.unlock();
                }
            } else {
                // The message names the database and this thread, not the thread holding the lock.
                String format = String.format(context.getString(R.string.parser_lock_error), databaseName, threadName);
                presenter.notifyError(format);
            }
        } else {
            presenter.notifyListeners("File Empty");
        }
    }

}
