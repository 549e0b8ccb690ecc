/*
 * Carries out one deferred job chosen by kind: importing notes from an HTML file into a
 * repository, exporting saved key shortcuts to a JSON cache file, or bringing an edit field into
 * view with the keyboard up. The import parses notebook headings and their title/body pairs into
 * Note records. It renders each body, encrypts it with the importer's services when the repository
 * asks for it, and writes one document per note. It then reports the written count to listeners
 * through the importer's main executor, and the export hands its file to listeners on the
 * presenter's main executor the same way.
 */
package app.importer;

import com.google.gson.GsonBuilder;

import com.google.gson.Gson;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import app.crypto.ServiceContainer;

import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutImportPresenter;

import files.AppFiles;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

/**
 * Runs one of three deferred actions picked by kind. The roles of target, payload and extra depend
 * on kind: 0 takes an importer, a Uri and a repository; 1 takes a shortcut presenter, a KeyDao
 * and a Context; any other value takes an EditText, a Rect and a callback. Mismatched types fail
 * at the casts.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run: 0 is the import job, 1 the shortcut export, and every other value
     * the editor job.
     */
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
                    // The cipher and keyring used for E2E and PGP repositories come from this
                    // container.
                    ServiceContainer services = importer.store;
                    Context context = importer.context;
                    String fileContents;
                    // A read failure sends the exception text to listeners and ends the job; break
                    // leaves the switch, so no count notification is sent.
                    try {
                        fileContents = DocumentFiles.readUriText(context, uri.toString());
                    } catch (Exception e) {
                        importer.notifyListeners(e.toString());
                        break;
                    }
                    // Blank content reports "File Empty" and likewise ends without a count.
                    if (EditorTextUtils.isBlank(fileContents)) {
                        importer.notifyListeners("File Empty");
                        break;
                    }
                    List<Note> records = new ArrayList<>();
                    Document document = Jsoup.parse(fileContents, "");
                    // Each result of the "h2 + div" query takes its name from the heading directly
                    // before it.
                    Elements divElements = document.body().select("h2 + div");
                    for (int i = 0; i < divElements.size(); i++) {
                        String notebook = divElements.get(i).previousElementSibling().text();
                        // Only direct div children are taken; deeper divs stay inside the body
                        // HTML of their note.
                        Elements notes = divElements.get(i).select("> div");
                        String title = "";
                        // Children alternate between a title element and the note body that follows it
                        for (int j = 0; j < notes.size(); j++) {
                            Element element = notes.get(j);
                            // Even positions hold titles and odd ones hold note bodies, so the
                            // children [T1, B1, T2, B2, T3] give two notes and the trailing T3 is
                            // dropped. The body keeps its inner HTML, not its text.
                            if ((j & 1) == 0) {
                                title = element.text();
                            } else {
                                Note record = new Note();
                                record.subfolder = notebook;
                                record.title = title;
                                record.content = element.html();
                                records.add(record);
                            }
                        }
                    }
                    // Counts only notes whose file was written; skipped and failed notes are left
                    // out.
                    int count = 0;
                    for (Note note : records) {
                        String fileName = note.title;
                        // A note with an empty title gets no file and is not counted.
                        if (fileName.isEmpty()) {
                            Object[] params = new Object[0];
                            Timber.w("fileName empty. skipped.", params);
                            continue;
                        }
                        String noteText = note.content;
                        // The cast means this branch works only with a ZettelImporter; the stored
                        // HTML body goes through its renderer before it is written.
                        String fileContent = ((ZettelImporter) importer).nameMapper.renderHtml(noteText);
                        String subFolder = EditorTextUtils.sanitizeFileName(note.subfolder);
                        try {
                            // The repository root is resolved again for each note, so one
                            // notebook's subfolder never becomes the parent for the next note.
                            DocumentFile parent = DocumentFiles.fromTreeUri(context, Uri.parse(repo.getUri()));
                            // An empty sanitized notebook name writes into the root; otherwise an
                            // existing child folder is used, and if none exists the result of
                            // findDocumentByPath is used.
                            if (!subFolder.isEmpty()) {
                                DocumentFile child = DocumentFiles.getChild(context, parent.getUri(), subFolder);
                                if (child != null && child.exists()) {
                                    parent = child;
                                } else {
                                    parent = DocumentFiles.findDocumentByPath(context, parent.getUri(), subFolder);
                                }
                            }
                            // Example: title "Ideas" with default extension "md" becomes
                            // "Ideas.md", is sanitized, then is split back into "Ideas" and "md"
                            // for uniqueFileName. A title that already ends in ".md" keeps its
                            // form without the sanitize call.
                            if (!fileName.endsWith("." + repo.getDefaultExtension())) {
                                fileName = EditorTextUtils.sanitizeFileName(fileName + "." + repo.getDefaultExtension());
                            }
                            String extension = DocumentFiles.getExtension(fileName);
                            String baseName = DocumentFiles.stripExtension(fileName);
                            String uniqueName = DocumentFiles.uniqueFileName(context, parent.getUri(), baseName, extension);
                            Object[] params = {uniqueName, parent.getUri(), subFolder};
                            Timber.d(".fileName %s .parent %s .subFolder %s", params);
                            DocumentFile file = parent.createFile("custom/zettel.notes", uniqueName);
                            // Only "E2E" and "PGP" change the content, each keyed by the
                            // repository title; any other method writes the rendered text as is.
                            if (repo.getEncryptionMethod().equals("E2E")) {
                                Timber.i("e2e encrypting %s", file.getUri().toString());
                                fileContent = services.passwordCipher.encryptText(fileContent, repo.getTitle());
                            } else if (repo.getEncryptionMethod().equals("PGP")) {
                                Timber.i("pgp encrypting %s", file.getUri().toString());
                                fileContent = services.pgpKeyring.encrypt(fileContent, repo.getTitle(), "Importer::importFromUri");
                            }
                            DocumentFiles.writeToUri(context, file.getUri().toString(), fileContent);
                            count++;
                        } catch (Exception e) {
                            Object[] params = new Object[0];
                            Timber.e(e.toString(), params);
                        }
                    }
                    // Listeners get the count on the main thread, not on this one.
                    importer.mainExecutor.execute(new ImportResultNotifier(importer, count));
                }
                break;
            }
            case 1: {
                ShortcutImportPresenter presenter = (ShortcutImportPresenter) this.target;
                KeyDao keyDao = (KeyDao) this.payload;
                Context context = (Context) this.extra;
                // Keys come sorted from the DAO; an empty list reports "No Keys Found!" and writes
                // no file.
                List<KeyModel> models = keyDao.getAllSorted();
                if (models.isEmpty()) {
                    presenter.notifyListeners("No Keys Found!");
                    break;
                }
                {
                    try {
                        GsonBuilder jsonBuilder = new GsonBuilder();
                        jsonBuilder.setPrettyPrinting();
                        String json = jsonBuilder.create().toJson(models);
                        // The cache file name joins a fixed prefix with a timestamp and takes the
                        // JSON format's extension.
                        File zipFile = AppFiles.createCacheFile(context, "keyboard_shortcuts_" + DateFormats.timestampForFilename(), ArchiveFormat.JSON.extension);
                        DocumentFiles.writeFile(zipFile, json);
                        // Each listener gets onFileReady with the written file, run on the
                        // presenter's main executor.
                        presenter.mainExecutor.execute(() -> presenter.listeners.forEach(view -> view.onFileReady(zipFile)));
                    } catch (Exception e) {
                        presenter.notifyListeners(e.toString());
                    }
                    // This break is reached after both success and failure, which keeps case 1
                    // from falling through into the editor job.
                    break;
                }
            }
            default: {
                EditText target = (EditText) this.target;
                Rect area = (Rect) this.payload;
                Runnable callback = (Runnable) this.extra;
                {
                    // The given rectangle of the field is scrolled on screen before the keyboard
                    // opens; the callback runs last, after soft input on focus is enabled.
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
