package org.eu.thedoc.valbenex.common.yaml;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

import timber.log.Timber;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import app.markdown.editor.EditorTextUtils;

public final class YamlParser {
    public static YamlParser instance;

    /**
     * Lazily creates the shared instance (not synchronized).
     *
     * @return instance of YamlParser
     */
    public static YamlParser getInstance() {
        if (instance == null) {
            instance = new YamlParser();
        }
        return instance;
    }

    /**
     * Unknown keys are ignored, a single scalar is read as a one-element list ("tags: work" gives
     * ["work"]), and keys match regardless of case, so "Title" fills title.
     */
    public final YAMLMapper mapper = YAMLMapper.builder()
                                                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                                                           false
                                                )
                                                .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true
                                                )
                                                .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES,
                                                           true
                                                )
                                                .build();

    /**
     * This function takes a list of strings and appends each one followed by a NUL character.
     *
     * @param list the list of strings to join
     *
     * @return the strings, each followed by a NUL character
     */
    public static String joinWithNul(final List<String> list) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String source : list) {
            Timber.i("source %s", source);
            // Each entry is terminated, not separated: ["a", "b"] gives "a", NUL, "b", NUL, and an
            // empty list gives an empty string.
            stringBuilder.append(source).append("\0");
        }
        return stringBuilder.toString();
    }

    /**
     * Merges comma-separated values into an existing comma-separated string.
     * <p>
     * The existing values and every comma-separated part of the list entries are collected
     * case-insensitively, sorted and without duplicates. Blank entries and parts are skipped;
     * each new part is trimmed and passed through {@code processor}.
     *
     * @param tags      existing comma-separated values; may be empty
     * @param list      values to add, each possibly comma-separated
     * @param processor function to format each new value
     *
     * @return the merged values joined by commas
     */
    public static String mergeValues(String tags, final List<String> list, final Function<String, String> processor) {
        Timber.i("getValuesFromYAML .list %s .existingValues %s",
                                 list, tags
        );

        // Use TreeSet for automatic sorting and uniqueness
        final Set<String> uniqueTags = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        // Pre-populate with existing tags
        if (!tags.isEmpty()) {
            // Existing parts are trimmed and blank ones skipped; they do not pass through the
            // processor.
            for (final String part : tags.split(",", -1)) {
                if (!EditorTextUtils.isBlank(part)) uniqueTags.add(part.trim());
            }
        }

        for (final String tag : list) {
            if (EditorTextUtils.isBlank(tag)) continue;

            Timber.i("value: %s", tag);
            final String[] subTags = tag.split(",", -1);

            for (final String subTag : subTags) {
                if (EditorTextUtils.isBlank(subTag)) continue;

                // Trimming before the processor lets " a " and "a" collapse into one entry.
                final String formattedTag = processor.apply(subTag.trim());
                Timber.i("formatted value => %s", formattedTag);
                uniqueTags.add(formattedTag);
            }
        }

        // Join the values with commas
        final StringBuilder resultBuilder = new StringBuilder();

        final Iterator<String> iterator = uniqueTags.iterator();

        // Joins in sorted order with no trailing comma: {"b", "A"} gives "A,b"; an empty set gives
        // an empty string.
        if (iterator.hasNext()) {
            resultBuilder.append(iterator.next());
            while (iterator.hasNext()) {
                resultBuilder.append(",").append(iterator.next());
            }
        }

        return resultBuilder.toString();
    }

    /**
     * Jackson annotated data structure for YAML metadata parsing.
     * <p>
     * Aliases accept alternative keys for the same field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings("unused")
    public static class YamlMetadata {
        // Core note fields with aliases
        @JsonAlias("uid")
        @JsonProperty("id")
        public String id;

        @JsonProperty("title")
        public String title;

        @JsonProperty("date")
        public String date;

        // Multi-value fields with list support
        @JsonAlias("authors")
        @JsonProperty("author")
        public List<String> authors;

        @JsonAlias("tags")
        @JsonProperty("tag")
        public List<String> tags;

        @JsonAlias({"url", "sources"})
        @JsonProperty("source")
        public List<String> source;

        // Boolean field with aliases
        @JsonAlias({"pin", "star"})
        @JsonProperty("bookmark")
        public Boolean bookmark;
    }
}
