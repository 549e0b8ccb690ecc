package app.tasks3;

import com.google.gson.GsonBuilder;

import com.google.gson.Gson;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import app.crypto2.ServiceContainer;

import editor.EditorView;

import f3.c1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tasks4.BackgroundTask;

import lt.g;
import lt.i_2;

import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.NoteKey;
import org.eu.thedoc.valbenex.databases.models.NoteRecord;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutImportPresenter;

import storage.CacheFiles;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import utils.FileUtils;
import utils.StringUtils;

/**
 * Runs one of three deferred actions picked by kind. The roles of target, payload and extra depend
 * on kind: 0 takes an importer, a Uri and a repository; 1 takes a shortcut presenter, a NoteDao
 * and a Context; any other value takes an EditorView, a Rect and a callback. Mismatched types fail
 * at the casts.
 */
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public ActionRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                ImporterBase importer = (ImporterBase) this.target;
                Uri uri = (Uri) this.payload;
                RepositoryModel repo = (RepositoryModel) this.extra;
                {
                    ServiceContainer services = importer.store;
                    Context context = importer.context;
                    String fileContents;
                    try {
                        // On a read failure or blank text, listeners get only a message, and no
                        // count is ever posted.
                        fileContents = FileUtils.readUriText(context, uri.toString());
                    } catch (Exception e) {
                        importer.notifyListeners(e.toString());
                        break;
                    }
                    if (StringUtils.isBlank(fileContents)) {
                        importer.notifyListeners("File Empty");
                        break;
                    }
                    List<NoteRecord> records = new ArrayList<>();
                    g document = c1_2.e(fileContents, "");
                    List<String> notebooks = new ArrayList<>();
                    // Names from the "h2" query are paired with results of the "h2 + div" query by
                    // position. The i-th group takes the i-th name, so both results must line up
                    // one to one.
                    Iterator<i_2> iterator = g.c0("body", document).W(
                            "h2").iterator();
                    while (iterator.hasNext()) {
                        notebooks.add(iterator.next().Y());
                    }
                    mt.b_2 divElements = g.c0("body", document).W("h2 + div");
                    for (int i = 0; i < divElements.size(); i++) {
                        String notebook = notebooks.get(i);
                        mt.b_2 notes = divElements.get(i).G().h("div");
                        // A title element at the end with no body after it produces no record.
                        String title = "";
                        // Children alternate between a title element and the note body that follows it
                        for (int j = 0; j < notes.size(); j++) {
                            i_2 element = notes.get(j);
                            if ((j & 1) == 0) {
                                title = element.Y();
                            } else {
                                NoteRecord record = new NoteRecord();
                                record.folder = notebook;
                                record.title = title;
                                record.content = element.P();
                                records.add(record);
                            }
                        }
                    }
                    int count = 0;
                    // Each record is written on its own. A failure is logged, and the loop goes on
                    // to the next note.
                    for (NoteRecord note : records) {
                        String fileName = note.title;
                        if (fileName.isEmpty()) {
                            Object[] params = new Object[0];
                            Timber.w("fileName empty. skipped.", params);
                            continue;
                        }
                        String noteText = note.content;
                        // Once there is a record to write, the importer must be a ZettelImporter.
                        // This cast sits outside the try below.
                        String fileContent = ((ZettelImporter) importer).nameMapper.renderHtml(noteText);
                        String subFolder = StringUtils.sanitizeFileName(note.folder);
                        try {
                            DocumentFile parent = FileUtils.fromTreeUri(context, Uri.parse(repo.getUri()));
                            // An empty sanitized folder name writes straight into the repository
                            // root. An existing child that passes the check is reused. Otherwise
                            // the path is looked up.
                            if (!subFolder.isEmpty()) {
                                DocumentFile child = FileUtils.getChild(context, parent.getUri(), subFolder);
                                if (child != null && child.exists()) {
                                    parent = child;
                                } else {
                                    parent = FileUtils.findDocumentByPath(context, parent.getUri(), subFolder);
                                }
                            }
                            // The default extension is added only when it is missing, and the
                            // result is sanitized again. For example, "Ideas" with extension "md"
                            // becomes "Ideas.md".
                            if (!fileName.endsWith("." + repo.getDefaultExtension())) {
                                fileName = StringUtils.sanitizeFileName(fileName + "." + repo.getDefaultExtension());
                            }
                            String extension = FileUtils.getExtension(fileName);
                            String baseName = FileUtils.stripExtension(fileName);
                            String uniqueName = FileUtils.uniqueFileName(context, parent.getUri(), baseName, extension);
                            Object[] params = {uniqueName, parent.getUri(), subFolder};
                            Timber.d(".fileName %s .parent %s .subFolder %s", params);
                            DocumentFile file = parent.createFile("custom/zettel.notes", uniqueName);
                            // Only "E2E" and "PGP" encrypt the content. Any other method writes
                            // the rendered text as it is.
                            if (repo.getEncryptionMethod().equals("E2E")) {
                                Timber.i("e2e encrypting %s", file.getUri().toString());
                                fileContent = services.passwordCipher.encrypt(fileContent, repo.getTitle());
                            } else if (repo.getEncryptionMethod().equals("PGP")) {
                                Timber.i("pgp encrypting %s", file.getUri().toString());
                                fileContent = services.pgpKeyring.encrypt(fileContent, repo.getTitle(), "Importer::importFromUri");
                            }
                            FileUtils.writeToUri(context, file.getUri().toString(), fileContent);
                            // Counts only notes whose write returned without throwing.
                            count++;
                        } catch (Exception e) {
                            Object[] params = new Object[0];
                            Timber.e(e.toString(), params);
                        }
                    }
                    // Listeners get the count through the importer's executor, not on this thread.
                    importer.executor.execute(new ImportResultNotifier(importer, count));
                }
                break;
            }
            case 1: {
                ShortcutImportPresenter presenter = (ShortcutImportPresenter) this.target;
                NoteDao noteDao = (NoteDao) this.payload;
                Context context = (Context) this.extra;
                List<NoteKey> models = noteDao.getAllSorted();
                // With no keys stored, no export file is created.
                if (models.isEmpty()) {
                    presenter.notifyListeners("No Keys Found!");
                    break;
                }
                {
                    try {
                        GsonBuilder jsonBuilder = new GsonBuilder();
                        jsonBuilder.setPrettyPrinting();
                        String json = jsonBuilder.create().toJson(models);
                        // The timestamp in the file name keeps repeated exports from reusing one
                        // name.
                        File zipFile = CacheFiles.create(context, "keyboard_shortcuts_" + DateFormats.timestampForFilename(), ArchiveFormat.JSON.extension);
                        FileUtils.writeFile(zipFile, json);
                        presenter.executor.execute(new BackgroundTask(2, presenter, zipFile));
                    } catch (Exception e) {
                        presenter.notifyListeners(e.toString());
                    }
                    break;
                }
            }
            default: {
                EditorView target = (EditorView) this.target;
                Rect area = (Rect) this.payload;
                com.google.android.material.button.b_2 callback = (com.google.android.material.button.b_2) this.extra;
                {
                    int i = EditorView.DEFAULT_FLAGS;
                    // The area is requested on screen before the keyboard is shown. The callback
                    // runs only after both steps.
                    target.requestRectangleOnScreen(area);
                    AndroidUtils.showKeyboard(target);
                    target.setShowSoftInputOnFocus(true);
                    callback.run();
                    break;
                }
            }
        }
    }
}
