/*
 * Counts how often each value of one YAML attribute occurs across notes, keeping one list of key
 * frequencies per attribute id. setYamlAttributeModel picks where values come from. With an empty
 * attribute value they come from the property named by the description in each note's YAML block;
 * otherwise they come from a pattern for words that start with the value. populateAttributes,
 * synchronized on the instance, gets note contents from the subclass's loadContents, splits each
 * through splitTerms and stores the countTerms result. getAttributeLabels formats a stored list.
 */
package britetec;

import timber.log.Timber;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.common.yaml.YamlParser;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

import app.markdown.plugins.WikiLinkFunction;

import yaml.utils.TrimmingConsumer;

public abstract class YamlAttributePopulator extends ListenerNotifier<YamlAttributePopulator.PopulateListener> {
    public final YamlParser yamlParser;
    public Pattern contentPattern;
    /**
     * Non-null exactly when the attribute value is empty; extractYamlValues only tests it for
     * null.
     */
    public Pattern yamlPattern;
    /**
     * Set through setYamlAttributeModel before populateAttributes, loadContents or
     * extractYamlValues, all of which read it.
     */
    public YamlAttributeModel attributeModel;
    /**
     * Each id's entry is replaced by populateAttributes while it holds the instance's monitor.
     */
    public final HashMap<Integer, List<YamlKeyFrequency>> attributesById = new HashMap<>();

    public YamlAttributePopulator() {
        this.yamlParser = YamlParser.getInstance();
    }

    /**
     * Counts each non-empty term across all values. Null and empty values are skipped, and the
     * result order is unspecified. Terms are trimmed before counting, so each entry is keyed and
     * stored by the trimmed term. For example, values "a,b" and "a", split on commas, give a:2 and
     * b:1.
     */
    public static ArrayList countTerms(String label, List list, Function function) {

        HashMap map = new HashMap();
        Iterator it = list.iterator();

        while (it.hasNext()) {
            String value = (String) it.next();
            if (value != null && !value.isEmpty()) {
                for (String term : (String[]) function.apply(value)) {
                    term = term.trim();
                    if (!term.isEmpty()) {
                        YamlKeyFrequency yamlKeyFrequency = (YamlKeyFrequency) map.get(term);
                        if (yamlKeyFrequency == null) {

                            YamlKeyFrequency newFrequency = new YamlKeyFrequency();
                            newFrequency.key = (term.trim());
                            newFrequency.label = (label);
                            newFrequency.count = (1);
                            map.put(term, newFrequency);
                        } else {
                            yamlKeyFrequency.count++;
                        }
                    }
                }
            }
        }
        return new ArrayList(map.values());
    }

    /**
     * Returns labels such as "a (2)" for the list stored under that id, sorted case-insensitively
     * by the whole label; an unknown id gives an empty list.
     */
    public final ArrayList<String> getAttributeLabels(int attributeId) {
        ArrayList<String> arrayList = new ArrayList<>();
        HashMap<Integer, List<YamlKeyFrequency>> hashMap = this.attributesById;
        if (hashMap.containsKey(Integer.valueOf(attributeId))) {
            Iterator it = hashMap.get(Integer.valueOf(attributeId)).iterator();
            while (it.hasNext()) {
                YamlKeyFrequency yamlKeyFrequency = (YamlKeyFrequency) it.next();
                arrayList.add(yamlKeyFrequency.key + " (" + yamlKeyFrequency.count + ")");
            }
            arrayList.sort(String.CASE_INSENSITIVE_ORDER);
        }
        return arrayList;
    }

    public abstract List<String> loadContents(NoteDao noteDao);

    public final void populateAttributes(int attribute, NoteDao noteDao, boolean override, String reqCode) {
        synchronized (this) {
            Object[] args = {Integer.valueOf(attribute), reqCode};
            Timber.i("populateAttributes .attribute %s .reqCode %s", args);
            long startTimeMillis = System.currentTimeMillis();
            // The load runs when the id has no list, its list is empty, or override is set;
            // otherwise the cached counts stay and only the log lines run.
            if (!this.attributesById.containsKey(Integer.valueOf(attribute)) || this.attributesById.get(Integer.valueOf(attribute)).isEmpty() || override) {
                Object[] attributeArgs = {Integer.valueOf(attribute)};
                Timber.i("populateFromDB .attribute %s", attributeArgs);

                List<String> contents = loadContents(noteDao);

                // The id is only the map key. The query, the label and the patterns all come from
                // the current attributeModel, so both must refer to the same attribute.
                this.attributesById.put(Integer.valueOf(attribute), countTerms(this.attributeModel.icon, contents, content -> splitTerms((String) content)));

                Object[] timeArgs = {Long.valueOf(System.currentTimeMillis() - startTimeMillis)};
                Timber.i("> .time-taken %s ms", timeArgs);
            }
            Timber.i("> done");
        }
    }

    public final String extractYamlValues(String content) {
        String joined = "";
        if (this.yamlPattern != null) {
            Matcher matcher = RegexPatterns.MarkdownSyntax.YAML.pattern.matcher(content);
            if (matcher.find()) {
                YamlParser yamlParser = this.yamlParser;
                String yaml = matcher.group();
                String property = this.attributeModel.description;
                ArrayList arrayList = new ArrayList();
                String[] required = {yaml, property};
                if (!EditorTextUtils.anyBlank(required)) {
                    try {
                        // Jackson parses the block as a tree; get returns null for an absent
                        // property, so a missing property adds nothing.
                        JsonNode jsonNode = yamlParser.mapper.readTree(yaml).get(property);
                        if (jsonNode != null) {
                            // Arrays go element by element through a TrimmingConsumer bound to the
                            // list, scalars add their trimmed text, and objects add nothing.
                            if (jsonNode.isArray()) {
                                jsonNode.forEach(new TrimmingConsumer(arrayList));
                            } else if (jsonNode.isValueNode()) {
                                arrayList.add(jsonNode.asText("").trim());
                            }
                        }
                    } catch (Exception e) {
                        Object[] errorArgs = {property, yaml};
                        Timber.e(e, "Failed to process YAML for property: %s \n%s", errorArgs);
                    }
                }
                // Values are joined with commas. For example, a block line "tags: a, b" with
                // description tags gives the scalar "a, b". splitTerms turns that into "a" and "
                // b", and countTerms trims these to a and b.
                StringBuilder sb = new StringBuilder();
                Iterator it = arrayList.iterator();
                if (it.hasNext()) {
                    while (true) {
                        sb.append((CharSequence) it.next());
                        if (!it.hasNext()) {
                            break;
                        }
                        sb.append((CharSequence) ",");
                    }
                }
                joined = sb.toString();
            }
        }
        Pattern pattern = this.contentPattern;

        // With a content pattern, the result is whatever EditorTextUtils.collectMatches builds
        // from the whole content and the joined text. Without one, the joined text is returned.
        return pattern != null ? EditorTextUtils.collectMatches(pattern, new WikiLinkFunction(3), content, joined) : joined;
    }

    /**
     * The terms counted in one loaded content: the attribute's values, comma-separated.
     */
    public String[] splitTerms(String content) {
        return extractYamlValues(content).split(",");
    }

    public final void setYamlAttributeModel(YamlAttributeModel yamlAttributeModel) {
        Pattern pattern = null;
        Object[] args = {yamlAttributeModel.key};
        Timber.i("setYamlAttributeModel %s", args);
        this.attributeModel = yamlAttributeModel;
        Pattern propertyPattern = (this.attributeModel.value.isEmpty()) ? Pattern.compile("(?mi)^" + Pattern.quote(yamlAttributeModel.description) + "?+: *(?!\\s)(.+)") : null;
        this.yamlPattern = propertyPattern;
        // A whitespace-only value gets neither pattern, so extractYamlValues returns an empty
        // string for every note.
        if (!this.attributeModel.value.isEmpty() && !EditorTextUtils.isBlank(this.attributeModel.value)) {
            pattern = Pattern.compile("(?<!\\S)(" + Pattern.quote(this.attributeModel.value) + "[\\w\\-]+)");
            Object[] patternArgs = {pattern.toString()};
            Timber.i("content-pattern %s", patternArgs);
        }
        this.contentPattern = pattern;
    }

    /**
     * Parts split on commas are not trimmed; only a value with no comma is trimmed. So " a " gives
     * [a], but "a, b" gives [a, " b"].
     */
    public String[] splitValues(String str) {
        return str.contains(",") ? str.split(",") : new String[]{str.trim()};
    }

    public interface PopulateListener extends ListenerNotifier.Listener {
        void onAttributesUpdated(String attribute, List<YamlKeyFrequency> values);
    }
}
