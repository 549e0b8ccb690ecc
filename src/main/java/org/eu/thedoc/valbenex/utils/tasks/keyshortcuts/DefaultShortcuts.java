package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.NoteKey;

public final class DefaultShortcuts {

    /**
     * Fixed-size list: set works, but add and remove throw UnsupportedOperationException. Names
     * should stay distinct, since import matches shortcuts by name.
     */
    public final static List<NoteKey> defaultShortcuts = Arrays.asList(
            new NoteKey("Settings", 4096, 55),
            new NoteKey("About", 4097, 29),
            new NoteKey("Templates", 4097, 48),
            new NoteKey("Repositories", 4097, 46),
            new NoteKey("Repository Media", 4097, 41),
            new NoteKey("Keyboard Shortcuts", 4096, 76),
            new NoteKey("Markdown Themes", 4097, 36),
            new NoteKey("New Note", 1, 66),
            new NoteKey("Random Note", 3, 46),
            new NoteKey("Show Sort", 4098, 48),
            new NoteKey("Find / Search", 4096, 34),
            new NoteKey("Save Note", 4096, 47),
            new NoteKey("Toggle Edit / View Mode", 4096, 33),
            new NoteKey("Note Info", 4097, 37),
            new NoteKey("Show all Notes", 4097, 71),
            new NoteKey("Show Navigation History Panel", 4096, 22),
            new NoteKey("Insert Tags", 4097, 48),
            new NoteKey("Insert Authors", 4097, 29),
            new NoteKey("Bold", 4096, 30),
            new NoteKey("Italics", 4096, 37),
            new NoteKey("Underline", 4096, 49),
            new NoteKey("Strikethrough", 4097, 47),
            new NoteKey("Code", 4096, 68),
            new NoteKey("Fenced Code", 4097, 68),
            new NoteKey("Task", 4096, 48),
            new NoteKey("Spoiler", 4097, 55),
            new NoteKey("Remove Heading", 4096, 7),
            new NoteKey("Heading 1", 4096, 8),
            new NoteKey("Heading 2", 4096, 9),
            new NoteKey("Heading 3", 4096, 10),
            new NoteKey("Heading 4", 4096, 11),
            new NoteKey("Heading 5", 4096, 12),
            new NoteKey("Heading 6", 4096, 13)
    );

    /**
     * List.of makes this fully immutable and rejects nulls, unlike the Arrays.asList list above.
     */
    public final static List<NoteKey> snippetShortcuts = List.of(new NoteKey("Insert Text Snippets", 4097, 74));

    public final static class ConstantIds {
        /**
         * Immutable; calling contains(null) on it throws NullPointerException.
         */
        public final static List<Integer> ids = List.of(1,2);
    }

}
