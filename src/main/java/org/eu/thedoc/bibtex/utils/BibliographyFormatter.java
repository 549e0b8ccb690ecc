/*
 * Turns BibTeX entries from the app database into formatted text with the citeproc CSL processor,
 * always in plain text output. The static formatBibliography formats a single model with a given
 * style. generateBibliography runs on executor: it collects the entries cited in a document, swaps
 * each citation marker for its formatted citation, and replaces any earlier bibliography section
 * with a fresh one. It hands the result to listeners on mainExecutor. Failures and the case with
 * no found citations go to notifyListeners as strings.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.undercouch.citeproc.CSL;
import de.undercouch.citeproc.ListItemDataProvider;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;
import de.undercouch.citeproc.csl.CSLItemData;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.valbenex.R;
import timber.log.Timber;

public final class BibliographyFormatter extends ListenerNotifier<BibliographyFormatter.BibliographyListener> {
    /**
     * The processor sees only this one item, and only its key is registered, so the returned
     * bibliography holds a single entry for the given style text.
     */
    public static String formatBibliography(String str, BibTexModel bibTexModel) throws IOException {
        // formatter: off
        var csl = new ListItemDataProvider(Arrays.asList(bibTexModel.toCslItem()));
        CSL processor = new CSL(csl, str);
        processor.setOutputFormat("text");
        processor.registerCitationItems(bibTexModel.getKey());
        String a = processor.makeBibliography().makeString();
        // formatter: on
        return a;
    }

    public static String removeBibliographyHeading(Context appContext, String editContent) {
        var bibHeading = appContext.getString(R.string.bibtex_generate_bibliography_heading);
        // Pattern.quote makes the heading match literally, and DOTALL lets .* run across line
        // breaks, so the first match spans from the heading to the end of the text. Example: with
        // heading H, "Intro\nH\n\nA. 2020." becomes "Intro\n", and anything written after the
        // heading is dropped too.
        var pattern = Pattern.compile("(" + Pattern.quote(bibHeading) + ".*)", Pattern.DOTALL);
        var matcher = pattern.matcher(editContent);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        editContent = sb.toString();
        return editContent;
    }

    /**
     * Replaces each "@{key}" of the text with its citation and appends the bibliography, in the
     * style chosen for the database; the result goes to the listeners' onTextReady.
     */
    public void generateBibliography(Context context, String databaseName, String text) {
        executor.execute(() -> {
            String raw = text;
            HashMap<String, String> citations = new HashMap<>();
            BibTexModelDao bibTexModelDao = AppDatabase.getInstance(context, databaseName).getBibTexModelDao();
            // The style file name is stored per database under "<databaseName>-csl-style"; when
            // none is saved, apa.csl is used.
            String styleName = context.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE)
                    .getString(databaseName + "-csl-style", "apa.csl");
            try {
                ArrayList<BibTexModel> entries = new ArrayList<>();
                ArrayList<CSLItemData> cslItems = new ArrayList<>();
                // get citations
                Matcher matcher = RegexPatterns.macroPattern.matcher(raw);
                while (matcher.find()) {
                    String key = matcher.group(1);
                    if (key == null) continue;
                    BibTexModel model = bibTexModelDao.findByKey(key);
                    // Keys with no matching entry are skipped, so their markers stay unchanged in
                    // the returned text.
                    if (model == null) continue;
                    cslItems.add(model.toCslItem());
                    entries.add(model);
                }
                // load style file
                File stylesDirectory = new File(context.getFilesDir(), ".styles");
                // Styles are read from the .styles folder in the app's private files; a read that
                // throws ends in the catch below.
                String styleContent = DocumentFiles.readFile(new File(stylesDirectory, styleName));
                // process citations
                CSL processor = new CSL(new ListItemDataProvider(cslItems), styleContent);
                // This is set before the citations and the bibliography are made.
                processor.setOutputFormat("text");
                for (BibTexModel entry : entries) {
                    String format = processor.makeCitation(entry.getKey()).get(0).getText();
                    // A key cited several times is formatted again each time but stored once,
                    // since the map keeps one value per key.
                    citations.put(entry.getKey(), format);
                }
                // generate bibliography
                String bibliography = processor.makeBibliography().makeString();
                // replace citations with result
                if (!citations.isEmpty()) {
                    for (String entry : citations.keySet()) {
                        String value = citations.get(entry);
                        if (value == null) continue;
                        // The key is quoted so it matches literally, and quoteReplacement keeps
                        // any $ or backslash in the citation as plain text.
                        raw = raw.replaceAll("@\\{" + Pattern.quote(entry) + "\\}", Matcher.quoteReplacement(value));
                    }
                    // An earlier bibliography is cut before the new one is added, so repeated runs
                    // don't stack sections; a trailing newline is then ensured so the heading
                    // starts its own line.
                    raw = removeBibliographyHeading(context, raw);
                    if (!raw.endsWith("\n")) {
                        raw = raw.concat(("\n"));
                    }
                    raw += context.getString(R.string.bibtex_generate_bibliography_heading) + ("\n\n") + bibliography;
                    // The finished text is handed to the main thread, where the listeners
                    // touch their views.
                    String result = raw;
                    mainExecutor.execute(() -> {
                        for (BibliographyListener listener : listeners) {
                            listener.onTextReady(result);
                        }
                    });
                } else {
                    // No cited key matched an entry, so only the message is sent and no text
                    // reaches onTextReady.
                    notifyListeners(context.getString(R.string.generate_bibliography_error_no_citations_found));
                }
            } catch (Exception e) {
                Timber.e(e);
                // Any failure, such as a bad style or a read error, is logged and its description
                // passed to notifyListeners.
                notifyListeners(e.toString());
            }
        });
    }

    public interface BibliographyListener extends Listener {
        void onTextReady(String str);

        /**
         * Called by ButtonRefreshTask in mode 0 with the entry key and its model.
         */
        void onEntryChanged(String key, BibTexModel bibTexModel);
    }
}
