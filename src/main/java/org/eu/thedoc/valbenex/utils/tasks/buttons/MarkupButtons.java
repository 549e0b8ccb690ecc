/*
 * Fixed-size list of eleven formatting buttons whose numbers 1 to 11 overlap those in
 * ButtonCatalog. Each entry takes two extra strings, an opening and a closing marker such as "<u>"
 * and "</u>". Blockquote and Task have an empty closing marker, so only a prefix remains, and
 * Fenced Code places its markers on their own lines through "\n". Because it is a bare asList, the
 * list allows set but not add or remove.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class MarkupButtons {
    public static final List<ButtonModel> markupButtons = Arrays.asList(
            new ButtonModel(1, "Bold", "miro format bold", "**", "**"),
            new ButtonModel(2, "Italic", "miro format italic", "*", "*"),
            new ButtonModel(3, "Underline", "miro format underlined", "<u>", "</u>"),
            new ButtonModel(4, "Strikethrough", "miro format strikethrough", "~~", "~~"),
            new ButtonModel(5, "Subscript", "miro subscript", "<sub>", "</sub>"),
            new ButtonModel(6, "Superscript", "miro superscript", "<sup>", "</sup>"),
            new ButtonModel(7, "Code", "miro code", "`", "`"),
            new ButtonModel(8, "Fenced Code", "miro fence", "```\n", "\n```"),
            new ButtonModel(9, "Blockquote", "miro format quote", "> ", ""),
            new ButtonModel(10, "Task", "miro add task", "- [ ] ", ""),
            new ButtonModel(11, "Spoiler", "miro hide source", ">!", "!<")
    );
}
