package org.eu.thedoc.valbenex.screens.note;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.openNote;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoMenuListener;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing a note from its screen (job 14): the note info dialog's share item hands the file to
 * the share chooser. Its own class: the app's file provider keeps the folders of the first app of
 * a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteShareTest {

    @Test
    public void noteInfoSharesTheNoteFile() throws Exception {
        MainActivity main = startMain();
        NoteFragment fragment = openNote(main, addNote(main, "plan.md", "# Plan\n").id, false);
        fragment.onButtonAction("Note Info");
        ShadowLooper.idleMainLooper();
        NoteInfoDialogFragment info = (NoteInfoDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("note-info-dialog");
        new NoteInfoMenuListener(info, fragment.note).onMenuItemClick(new RoboMenuItem(R.id.menu_note_info_share));

        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/markdown", send.getType());
    }
}
