/*
 * Converts bibliography sources into BibTexModel rows and reports import outcomes to
 * ImportListener listeners. parseBibTexEntries takes a parsed jbibtex database, and
 * convertJsonModels takes Zotero JSON items. Both append to a list the caller owns rather than
 * returning a new one. BibTexImportTask calls them, then posts results through this presenter. The
 * static importLocks map is shared state keyed by database name, so only one import per database
 * runs at a time.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;

import com.google.gson.Gson;

import app.markdown.editor.EditorTextUtils;

import de.undercouch.citeproc.bibtex.BibTeXConverter;
import de.undercouch.citeproc.csl.CSLItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.bibtex.databases.models.BibTexItem;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.Creator;
import org.eu.thedoc.bibtex.databases.models.Tag;
import org.eu.thedoc.bibtex.databases.models.ZoteroItem;
import org.jbibtex.BibTeXDatabase;
import org.jbibtex.BibTeXEntry;
import org.jbibtex.Key;
import org.jbibtex.Value;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class BibTexImportPresenter extends ListenerNotifier<BibTexImportPresenter.ImportListener> {
    /**
     * One lock per database name, shared by every import task; a task removes its entry when it
     * finishes, so the next run creates a fresh lock.
     */
    public static final ConcurrentHashMap<String, Lock> importLocks = new ConcurrentHashMap<>();
    public final Context context;

    public BibTexImportPresenter(Context context) {
        this.context = context;
    }

    /**
     * Tells every listener on the main thread that the import could not run.
     */
    public void notifyError(String message) {
        mainExecutor.execute(() -> {
            for (ImportListener listener : java.util.Collections.unmodifiableSet(listeners)) {
                listener.onImportError(message);
            }
        });
    }

    public interface ImportListener extends ListenerNotifier.Listener {
        void onImportFinished(boolean complete);
        void onImportError(String message);
    }

    /**
     * Entries the citeproc converter rejects are logged and skipped, so models can grow by fewer
     * items than the database holds; id, type, title and URL come from the converted CSL item, not
     * the raw fields.
     */
    public static void parseBibTexEntries(BibTeXDatabase parse, ArrayList<BibTexModel> models) throws JSONException {
        Collection<BibTeXEntry> modules = parse.getEntries().values();
        for (BibTeXEntry module : modules) {
            BibTexModel model = new BibTexModel();
            CSLItemData mapped;
            try {
                BibTeXConverter mapper = new BibTeXConverter();
                mapped = mapper.toItemData(module);
            } catch (Exception e) {
                Timber.e(e);
                continue;
            }
            Map<Key, Value> children = module.getFields();
            model.setKey(mapped.getId());
            model.setType(mapped.getType().toString());
            model.setTitle(mapped.getTitle());
            model.setUrl(mapped.getURL());

            // Keywords are split on commas without trimming, so "a, b" gives "a" and " b"; an
            // entry with no keywords field gets an empty list.
            ArrayList<String> keywords = new ArrayList<>();
            Value item = module.getField(new Key("keywords"));
            if (item != null) {
                String[] split = item.toUserString().split(",");
                keywords.addAll(Arrays.asList(split));
            }
            model.setKeywords(keywords);
            // file
            Value child = module.getField(new Key("file"));
            if (child != null) {
                // Each ';'-separated piece keeps the text between its first and last ':', so
                // ":docs/a.pdf:application/pdf" becomes "docs/a.pdf". With one ':' it keeps
                // everything after it. With none, indexOf and lastIndexOf are both -1, so the
                // whole piece is kept.
                String[] fileStrings = child.toUserString().split(";");
                for (int i = 0; i < fileStrings.length; i++) {
                    int start = fileStrings[i].indexOf(':') + 1;
                    int end = fileStrings[i].lastIndexOf(':') != fileStrings[i].indexOf(':') ? fileStrings[i].lastIndexOf(':') : fileStrings[i].length();
                    // A literal backslash-underscore becomes an underscore, then every remaining
                    // backslash becomes '/'.
                    fileStrings[i] = fileStrings[i].substring(start, end).replace("\\_", "_").replace("\\", "/");
                }
                model.setFiles(new ArrayList<>(Arrays.asList(fileStrings)));
            }

            // data stores every raw field as a JSON object of strings keyed by field name; it
            // stays unset when the entry has no fields.
            Map<Key, Value> map = children;
            if (map != null && !map.isEmpty()) {
                JSONObject object = new JSONObject();
                Collection<Key> names = children.keySet();
                for (Key name : names) {
                    Value child1 = module.getField(name);
                    // A JSONException from put is not caught here, so it ends the whole call, not
                    // just this entry.
                    object.put(name.getValue(), child1.toUserString());
                }
                model.setData(object.toString());
            }
            models.add(model);
        }
    }

    /**
     * Copies key, type, title and URL directly; keywords and files are set only when the item's
     * tag or attachment list is non-null.
     */
    public static void convertJsonModels(ArrayList<ZoteroItem> items, ArrayList<BibTexModel> models) {
        for (ZoteroItem item : items) {
            BibTexModel model = new BibTexModel();
            model.setKey(item.citationKey);
            model.setType(item.itemType);
            model.setTitle(item.title);
            model.setUrl(item.url);
            if (item.creators != null) {
                // Creators are joined with a bare comma, so two creators give "A,B", each piece
                // being Creator.toString(). The result is written back into item.author before the
                // item is serialised.
                StringBuilder creators = new StringBuilder();
                Iterator<Creator> iterator = item.creators.iterator();
                while (iterator.hasNext()) {
                    Creator creator = iterator.next();
                    String string = creator.toString();
                    creators.append(string);
                    if (iterator.hasNext()) creators.append(",");
                }
                item.author = creators.toString();
            }
            if (item.tags != null) {
                ArrayList<String> tags = new ArrayList<>();
                for (Tag tag : item.tags) {
                    // Blank tags are dropped, so a tag list with only blanks yields an empty
                    // keyword list.
                    if (!EditorTextUtils.isBlank(tag.tag))
                        tags.add(tag.tag);
                }
                model.setKeywords(tags);
            }
            if (item.attachments != null) {
                ArrayList<String> files = new ArrayList<>();
                for (BibTexItem attachment : item.attachments) {
                    // Attachments with a blank path are skipped; only the path string is kept.
                    if (!EditorTextUtils.isBlank(attachment.path))
                        files.add(attachment.path);
                }
                model.setFiles(files);
            }
            // The whole item, including the author just built, is stored as Gson JSON in data.
            model.setData(new Gson().toJson(item));
            models.add(model);
        }
    }
}
