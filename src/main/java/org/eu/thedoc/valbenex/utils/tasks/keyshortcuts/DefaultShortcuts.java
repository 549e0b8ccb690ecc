/*
 * Built-in keyboard shortcut tables: a 33-entry default list, a separate one-entry snippet list
 * and a two-element id list. Each KeyModel is built from a display name and two integers, and each
 * name in the default list appears once.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class DefaultShortcuts {

    /**
     * Arrays.asList gives a fixed-size list over the array, so set works but add or remove throws.
     * The KeyModel objects inside are shared and mutable for every reader. Remove Heading and
     * Heading 1 to 6 share the first value 4096 and use consecutive second values 7 to 13.
     */
    public final static List<KeyModel> defaultShortcuts = Arrays.asList(
            new KeyModel("Settings", 4096, 55),
            new KeyModel("About", 4097, 29),
            new KeyModel("Templates", 4097, 48),
            new KeyModel("Repositories", 4097, 46),
            new KeyModel("Repository Media", 4097, 41),
            new KeyModel("Keyboard Shortcuts", 4096, 76),
            new KeyModel("Markdown Themes", 4097, 36),
            new KeyModel("New Note", 1, 66),
            new KeyModel("Random Note", 3, 46),
            new KeyModel("Show Sort", 4098, 48),
            new KeyModel("Find / Search", 4096, 34),
            new KeyModel("Save Note", 4096, 47),
            new KeyModel("Toggle Edit / View Mode", 4096, 33),
            new KeyModel("Note Info", 4097, 37),
            new KeyModel("Show all Notes", 4097, 71),
            new KeyModel("Show Navigation History Panel", 4096, 22),
            new KeyModel("Insert Tags", 4097, 48),
            new KeyModel("Insert Authors", 4097, 29),
            new KeyModel("Bold", 4096, 30),
            new KeyModel("Italics", 4096, 37),
            new KeyModel("Underline", 4096, 49),
            new KeyModel("Strikethrough", 4097, 47),
            new KeyModel("Code", 4096, 68),
            new KeyModel("Fenced Code", 4097, 68),
            new KeyModel("Task", 4096, 48),
            new KeyModel("Spoiler", 4097, 55),
            new KeyModel("Remove Heading", 4096, 7),
            new KeyModel("Heading 1", 4096, 8),
            new KeyModel("Heading 2", 4096, 9),
            new KeyModel("Heading 3", 4096, 10),
            new KeyModel("Heading 4", 4096, 11),
            new KeyModel("Heading 5", 4096, 12),
            new KeyModel("Heading 6", 4096, 13)
    );

    /**
     * List.of makes this list fully immutable, unlike defaultShortcuts, and keeps the snippet
     * entry out of the default table.
     */
    public final static List<KeyModel> snippetShortcuts = List.of(new KeyModel("Insert Text Snippets", 4097, 74));

    public final static class ConstantIds {
        /**
         * Immutable two-element list; List.of also rejects null elements.
         */
        public final static List<Integer> ids = List.of(1,2);
    }

}
