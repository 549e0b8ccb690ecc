/*
 * Runs one of two background jobs, chosen by kind, and reads the four object slots differently for
 * each. Kind 0 hands an event to a named transport backend and reports the outcome through the
 * callback: null on success, the exception otherwise. Any other kind expands citation markers in
 * text from stored BibTeX entries and a CSL style, then appends a generated bibliography and posts
 * the finished text through the formatter's executor.
 */
package app.transport;

import android.content.Context;

import b5.g;

import e5.h_2;
import e5.j_2;

import f5.l_2;

import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.valbenex.R;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;

import sc.b_2;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object callback;
    public final Object payload;

    public BackgroundTask(Object target, Object data, Object callback, Object payload, int i) {
        this.kind = i;
        this.target = target;
        this.data = data;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                TransportScheduler scheduler = (TransportScheduler) this.target;
                j_2 request = (j_2) data;
                String backendName = request.a;
                g resultCallback = (g) callback;
                h_2 event = (h_2) payload;
                Logger logger = TransportScheduler.LOG;
                try {
                    l_2 backend = scheduler.backends.get(backendName);
                    // An unknown backend name is not thrown; a warning is logged and an
                    // IllegalArgumentException goes to the callback instead.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        resultCallback.a(new IllegalArgumentException(message));
                    } else {
                        h_2 decoratedEvent = backend.b(event);
                        // The event returned by the backend, not the original, is the one the
                        // TransportCallback later stores.
                        scheduler.reporter.a(new TransportCallback(scheduler, request, decoratedEvent));
                        resultCallback.a(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    resultCallback.a(e);
                }
                return;
            }
            default:
            {
                BibliographyFormatter bibliographyFormatter = (BibliographyFormatter) this.target;
                Context context = (Context) data;
                String databaseName = (String) callback;
                String raw = (String) this.payload;
                HashMap<String, String> citations = new HashMap<>();
                BibTexModelDao bibTexModelDao = AppDatabase.getInstance(context, databaseName).getBibTexModelDao();
                // The style file name is kept per database under "<name>-csl-style", with apa.csl
                // as the default.
                String styleName = context.getSharedPreferences("_bibtex.prefs", 0)
                        .getString(databaseName + "-csl-style", "apa.csl");
                try {
                    ArrayList<BibTexModel> entries = new ArrayList<>();
                    ArrayList cslItems = new ArrayList<>();
                    // get citations
                    Matcher matcher = RegexPatterns.macroPattern.matcher(raw);
                    // Each match yields a key in group 1, and keys with no stored entry are
                    // skipped. A key cited twice is added twice here, but the map below keeps one
                    // string per key.
                    while (matcher.find()) {
                        String key = matcher.group(1);
                        if (key == null) continue;
                        BibTexModel model = bibTexModelDao.findByKey(key);
                        if (model == null) continue;
                        cslItems.add(model.toCslItem());
                        entries.add(model);
                    }
                    // load style file
                    File stylesDirectory = new File(context.getFilesDir(), ".styles");
                    // Style files are read from the .styles folder under the app's files
                    // directory.
                    String styleContent = DocumentFiles.readFile(new File(stylesDirectory, styleName));
                    // process citations
                    ec.d_2 processor = new ec.d_2(new ec.f_2(cslItems), styleContent);
                    processor.a = new kc.d_2();
                    for (BibTexModel entry : entries) {
                        String[] keys = {entry.getKey()};
                        // The string kept for each key is taken from the first element the
                        // processor returns for a one-key array.
                        String format = ((b_2) processor.c(keys).get(0)).b;
                        citations.put(entry.getKey(), format);
                    }
                    // generate bibliography
                    String bibliography = processor.b().a();
                    // replace citations with result
                    if (!citations.isEmpty()) {
                        for (String entry : citations.keySet()) {
                            String value = citations.get(entry);
                            if (value == null) continue;
                            // Replaces every literal @{key}, for example @{smith2020}, with that
                            // key's string. Pattern.quote keeps regex characters in keys literal,
                            // and quoteReplacement stops $ or backslashes in the text from being
                            // read as group references.
                            raw = raw.replaceAll("@\\{" + Pattern.quote(entry) + "\\}", Matcher.quoteReplacement(value));
                        }
                        // Any existing bibliography heading is removed, and a trailing newline is
                        // ensured so the new heading, blank line and bibliography start on their
                        // own line.
                        raw = BibliographyFormatter.removeBibliographyHeading(context, raw);
                        if (!raw.endsWith("\n")) {
                           raw = raw.concat(("\n"));
                        }
                        raw += context.getString(R.string.bibtex_generate_bibliography_heading) + ("\n\n") + bibliography;
                        bibliographyFormatter.executor.execute(new h0.h_2(1, bibliographyFormatter, raw));
                    } else {
                        bibliographyFormatter.notifyListeners(context.getString(R.string.generate_bibliography_error_no_citations_found));
                    }
                } catch (Exception e) {
                    // Any exception from lookup, style loading or processing is logged, and its
                    // text goes to the listeners in place of a result.
                    Logger2.log(e);
                    bibliographyFormatter.notifyListeners(e.toString());
                }
                return;
            }
        }
    }
}
