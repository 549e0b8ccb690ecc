/*
 * Builds a bare Editor on the test application, with no attribute set, and calls its text
 * operations directly. Results are read back from getText and the selection. The first test chains
 * its formatting calls, each acting on the text the previous call left. The second test attaches
 * an UndoManager and steps back and forth through the history with UndoRedoRunnable and
 * MultiTaskRunnable, both given 0.
 */
package org.eu.thedoc.valbenex.widgets.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.callbacks.MultiTaskRunnable;
import app.callbacks.UndoRedoRunnable;
import app.text.undo.UndoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's text work behind the toolbar buttons (job 5) and its undo history (job 6).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Editor editor;

    @Before
    public void setUp() {
        editor = new Editor(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void toolbarFormattingEditsTheSelectionAndLines() {
        editor.setText("hello world\nsecond");
        // Selects "world", characters 6 to 11. Wrapping it shifts everything after it, including
        // the second line, by four characters.
        editor.setSelection(6, 11);
        editor.wrapSelection("**", "**");
        assertEquals("hello **world**\nsecond", editor.getText().toString());

        // an empty selection puts the caret between the marks
        editor.setSelection(0);
        // With the caret at 0, both backticks are inserted there and the caret ends at 1, between
        // them.
        editor.wrapSelection("`", "`");
        assertEquals(1, editor.getSelectionStart());
        assertEquals("``hello **world**\nsecond", editor.getText().toString());

        // move the last line up
        editor.setSelection(editor.getText().length());
        // With the caret on the last line, moveByWord(true) swaps that line with the one above it.
        editor.moveByWord(true);
        assertEquals("second\n``hello **world**", editor.getText().toString());

        // checkbox toggle: a plain line becomes a task, a task gets the given mark
        editor.setText("buy milk");
        // A plain line first gets an empty box whatever mark is passed; only the second call on
        // the task line writes the x.
        editor.setCheckboxCurrentLine("x");
        assertTrue(editor.getText().toString().startsWith("- [ ]"));
        editor.setCheckboxCurrentLine("x");
        assertTrue(editor.getText().toString().startsWith("- [x]"));

        editor.setText("abc");
        // The range {1, 2} covers only the character b.
        editor.replaceRange("Z", new int[]{1, 2});
        assertEquals("aZc", editor.getText().toString());
        // The range {3, 1} yields the same text as {1, 3}, characters 1 and 2 of "aZc", so the
        // order of the bounds does not matter.
        assertEquals("Zc", editor.textInRange(new int[]{3, 1}));
    }

    @Test
    public void undoAndRedoReplayTheHistory() {
        // Created before any edit, so that the edits below are recorded.
        UndoManager undo = new UndoManager(editor);
        editor.setText("note");
        editor.setSelection(4);
        editor.insertAtSelection(" text");
        assertEquals("note text", editor.getText().toString());
        assertTrue(undo.canUndo.getValue());

        // Undoing once removes only the inserted " text".
        new UndoRedoRunnable(undo, 0).run();
        assertEquals("note", editor.getText().toString());
        assertTrue(undo.canRedo.getValue() || undo.history.position < undo.history.stackItems.size());
        // the loaded text itself is not undone
        new UndoRedoRunnable(undo, 0).run();
        assertEquals("note", editor.getText().toString());

        // With undo exhausted, MultiTaskRunnable with 0 redoes the insertion. The second call has
        // nothing left to redo, so the text stays the same and the position reaches the end of the
        // stack.
        new MultiTaskRunnable(undo, 0).run();
        assertEquals("note text", editor.getText().toString());
        new MultiTaskRunnable(undo, 0).run();
        assertEquals("note text", editor.getText().toString());
        assertFalse(undo.history.position < undo.history.stackItems.size());
    }
}
