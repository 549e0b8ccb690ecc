/*
 * Follows a plain-text share across two activities. The share target's started intent is captured
 * and replayed into ProcessTextActivity. That activity's own started intent must open
 * AddNoteActivity for editing, with the shared text as its content. Both activities must finish
 * once they have handed the text on.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing plain text: the share target hands it to the text-selection screen, which opens the new
 * note editor with the text as the note's content.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndAddNoteActivityTest {

    @Test
    public void sharedTextBecomesNewNoteContent() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "remember the milk");
        ShareAndAddNoteActivity target = Robolectric.buildActivity(ShareAndAddNoteActivity.class, share).setup().get();
        // The captured intent is replayed unchanged, so the text has to travel in extras that
        // ProcessTextActivity reads.
        Intent forwarded = shadowOf(target).getNextStartedActivity();
        assertEquals(ProcessTextActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(target.isFinishing());

        ProcessTextActivity process = Robolectric.buildActivity(ProcessTextActivity.class, forwarded).setup().get();
        // The intent that the second activity starts carries the text on into the editor.
        Intent editor = shadowOf(process).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("remember the milk", editor.getStringExtra("args-content"));
        assertTrue(process.isFinishing());
    }
}
