/*
 * Declares the built-in toolbar buttons as static lists, along with the allowed heading levels.
 * Each ButtonModel gets an integer, a label, an icon string and a hyphenated key. The integers run
 * 0 to 34 in the main list and continue from 35 to 48 across the smaller lists, while the settings
 * entry uses 1000, so no number repeats within this class. Every list except scrollButtons rejects
 * changes, and nothing here is computed: all values are fixed when the class loads.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.Collections.unmodifiableList;

import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

/**
 * Provides all default buttons of the button toolbar.
 */
public final class ButtonCatalog {
    /**
     * The list keeps declaration order, so the settings entry with 1000 sits last, leaving 49 to
     * 999 unused by this class. Wrapping asList in unmodifiableList makes add, remove and set all
     * throw UnsupportedOperationException.
     */
    public static final List<ButtonModel> buttons = unmodifiableList(asList(
        new ButtonModel(0, "Markdown Buttons", "fab markdown", "markdown-buttons"),
        new ButtonModel(1, "Heading", "miro title", "insert-heading"),
        new ButtonModel(2, "Insert Tag", "miro label", "insert-tag"),
        new ButtonModel(3, "Insert Author", "miro person", "insert-authors"),
        new ButtonModel(4, "Insert Note Link", "miro note", "insert-note"),
        new ButtonModel(5, "Attachment", "miro attach file", "insert-attachment"),
        new ButtonModel(6, "Decrease Indent", "miro format indent decrease", "indent-left"),
        new ButtonModel(7, "Increase Indent", "miro format indent increase", "indent-right"),
        new ButtonModel(8, "Cut Text", "miro content cut", "cut"),
        new ButtonModel(9, "Copy Text", "miro content copy", "copy"),
        new ButtonModel(10, "Paste", "miro content paste", "paste"),
        new ButtonModel(11, "Select Line(s)", "miro expand", "para-select"),
        new ButtonModel(12, "Delete Line(s)", "miro playlist remove", "para-delete"),
        new ButtonModel(13, "Move Line Up", "miro move up", "move-line-up"),
        new ButtonModel(14, "Move Line Down", "miro move down", "move-line-down"),
        new ButtonModel(15, "Toggle checkbox", "miro check", "task-check"),
        new ButtonModel(16, "Toggle all checkboxes", "miro checklist", "task-uncheck"),
        new ButtonModel(17, "Goto Previous Line", "miro keyboard arrow up", "scroll-prev-line"),
        new ButtonModel(18, "Goto Next Line", "miro keyboard arrow down", "scroll-next-line"),
        new ButtonModel(19, "Extract Note", "miro note add", "extract-note"),
        new ButtonModel(20, "Table", "miro table chart", "insert-table"),
        new ButtonModel(21, "Keep Screen Awake / Caffeine", "miro local cafe", "coffee"),
        new ButtonModel(22, "Note History", "miro history", "history"),
        new ButtonModel(23, "Text to speech", "miro record voice over", "text-to-speech"),
        new ButtonModel(24, "Last Scroll", "miro swipe vertical", "scroll-last"),
        new ButtonModel(25, "Text Snippets", "miro text snippet", "text-snippets"),
        new ButtonModel(26, "Lock Editing", "miro lock", "lock"),
        new ButtonModel(27, "Wrap / Unwrap", "miro wrap text", "text-wrap"),
        new ButtonModel(28, "Editor Text Settings", "miro format size", "text-settings"),
        new ButtonModel(29, "Undo", "miro undo", "undo"),
        new ButtonModel(30, "Redo", "miro redo", "redo"),
        new ButtonModel(31, "Toggle Fullscreen", "miro fullscreen", "toggle-fullscreen"),
        new ButtonModel(32, "Bibtex Citations / Bibliography (Long Press)",
            "miro library books", "citations"),
        new ButtonModel(33, "Insert Emoji", "miro emoji emotions", "emojis"),
        new ButtonModel(34, "Toggle Keyboard", "miro keyboard", "toggle-keyboard"),
        new ButtonModel(1000, "Edit Toolbar", "miro settings", "settings")
    ));

    /**
     * Unlike its neighbours this is a bare asList. Its size is fixed, so add and remove throw, but
     * set replaces an element in place, and the change is seen by every reader of this shared
     * static list.
     */
    public static final List<ButtonModel> scrollButtons = asList(
        new ButtonModel(35, "Scroll to top", "miro arrow upward", "scroll-to-top"),
        new ButtonModel(36, "Scroll to end", "miro arrow downward", "scroll-to-end"),
        new ButtonModel(37, "Go to line", "miro drag indicator", "go-to-line")
    );

    /**
     * singletonList gives an immutable list of exactly one element; the other one-entry lists
     * below behave the same way.
     */
    public static final List<ButtonModel> downloadButtons = singletonList(
        new ButtonModel(38, "Download Online Images",
            "miro download for offline", "download-images-locally")
    );

    /**
     * Numbers 39 and 40 carry on from the download entry's 38.
     */
    public static final List<ButtonModel> syncAndFocusButtons = unmodifiableList(asList(
        new ButtonModel(39, "Sync Tags Cleaner",
            "miro cleaning services", "clean-sync-tags"),
        new ButtonModel(40, "Toggle Focus Mode",
            "miro highlight alt", "toggle-focus-mode")
    ));

    /**
     * Four entries numbered 41 to 44, with the two list toggles placed after the rotate and icon
     * entries.
     */
    public static final List<ButtonModel> listButtons = unmodifiableList(asList(
        new ButtonModel(41, "Rotate Screen", "miro screen rotation", "rotate-screen"),
        new ButtonModel(42, "Insert Icon", "miro font download", "insert-icon"),
        new ButtonModel(43, "Ordered List", "miro format list numbered", "toggle-ordered-list"),
        new ButtonModel(44, "Unordered List", "miro format list bulleted", "toggle-unordered-list")
    ));

    public static final List<ButtonModel> quoteButtons = singletonList(
        new ButtonModel(45, "Toggle Blockquote", "miro format quote", "toggle-blockquote")
    );

    public static final List<ButtonModel> metaKeysButtons = singletonList(
        new ButtonModel(46, "Toggle Meta Keys", "miro toolbar", "toggle-meta-keys-toolbar")
    );

    public static final List<ButtonModel> colorButtons = singletonList(
        new ButtonModel(47, "Insert Color", "miro palette", "insert-color")
    );

    public static final List<ButtonModel> draftButtons = singletonList(
        new ButtonModel(48, "Insert Draft", "miro edit document", "insert-draft")
    );

    /**
     * Nested holder for heading levels; values holds the nine integers 1 to 9 in ascending order,
     * so values.get(i) is level i + 1, for example index 0 gives 1, and the list rejects changes.
     */
    public static final class HeadingLevels {
        public static final List<Integer> values = unmodifiableList(asList(
            1, 2, 3, 4, 5, 6, 7, 8, 9
        ));
    }
}
