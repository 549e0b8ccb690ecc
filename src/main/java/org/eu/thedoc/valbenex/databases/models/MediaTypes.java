/*
 * Holds five fixed name and value pairs and derives lookup tables from them. ALL keeps the entries
 * in declaration order in an unmodifiable list. DEFAULTS maps what MarkdownNormalizer(0) yields
 * for each entry to what ValueExtractor(1) yields for it. Registry.names keeps the
 * ValueExtractor(1) results as a set.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eu.thedoc.valbenex.common.dialog.ValueExtractor;

/**
 * The editor's hot words: each action name (name) with its default two-character shortcut (value).
 * Typing the shortcut in the editor runs the action (AutoPairTextWatcher).
 */
public final class MediaTypes {
    public static final String TAG = "shortcut-tag";
    public static final String AUTHOR = "shortcut-author";
    public static final String NOTE_LINK = "shortcut-note-link";
    public static final String TEXT_SNIPPETS = "shortcut-text-snippets";
    public static final String DRAFT_NOTE = "shortcut-draft-note";

    /**
     * Source-only retention, so this checks constant names at build time and adds nothing at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TAG, AUTHOR, NOTE_LINK, TEXT_SNIPPETS, DRAFT_NOTE})
    public @interface MediaType {
    }

    public static final List<MediaTypes> ALL = Collections.unmodifiableList(Arrays.asList(
            new MediaTypes(TAG, ";t"),
            new MediaTypes(AUTHOR, ";a"),
            new MediaTypes(NOTE_LINK, ";l"),
            new MediaTypes(TEXT_SNIPPETS, ";s"),
            new MediaTypes(DRAFT_NOTE, ";d")));

    /** Shortcut → action name. */
    public static final Map<String, String> DEFAULTS = Collections.unmodifiableMap(ALL.stream()
            .collect(Collectors.toMap(t -> (String) new MarkdownNormalizer(0).apply(t),
                    t -> (String) new ValueExtractor(1).apply(t))));

    /**
     * The same map object as DEFAULTS, not a copy. Collectors.toMap throws if two entries give the
     * same key, which would fail loading this class.
     */
    public static final Map<String, String> DEFAULT_PAIRS = DEFAULTS;

    public final String name;
    public final String value;

    public MediaTypes(@MediaType String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A nested holder, so the set is built only when Registry is first used. Entries that give
     * equal values collapse into one.
     */
    public static final class Registry {
        public static final Set<String> names = Collections.unmodifiableSet(ALL.stream()
                .map(t -> (String) new ValueExtractor(1).apply(t))
                .collect(Collectors.toSet()));
    }
}
