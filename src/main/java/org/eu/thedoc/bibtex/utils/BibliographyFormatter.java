package org.eu.thedoc.bibtex.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import de.undercouch.citeproc.CSL;
import de.undercouch.citeproc.ListItemDataProvider;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.valbenex.R;

public final class BibliographyFormatter extends ListenerNotifier<BibliographyFormatter.BibliographyListener> {
    /**
     * Builds bibliography text for a single entry, because only this entry's key is registered.
     * Formatting errors propagate as IOException.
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
        // Matches from the heading through the end of the text, since DOTALL lets .* cross
        // newlines. Quoting makes regex characters in the heading literal. Text without the
        // heading is returned unchanged.
        var pattern = Pattern.compile("(" + Pattern.quote(bibHeading) + ".*)", Pattern.DOTALL);
        var matcher = pattern.matcher(editContent);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // An empty replacement avoids any $ or backslash handling in appendReplacement.
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        editContent = sb.toString();
        return editContent;
    }

    public interface BibliographyListener extends Listener {
        void onTextReady(String str);

        void onEntryChanged(String key, BibTexModel bibTexModel);
    }
}
