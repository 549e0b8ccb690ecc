/*
 * Gives the back key in the notes list dialog a stepwise meaning. A release first clears a
 * non-empty search, then moves up one folder level per press. Only at the root folder with no
 * search is the key left unconsumed, so the dialog handles back in its usual way. criteria and
 * currentFolder are fields of the fragment, which this listener reads and writes.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NoteModelsKeyListener implements DialogInterface.OnKeyListener {
    public final NoteModelsListDialogFragment fragment;

    public NoteModelsKeyListener(NoteModelsListDialogFragment noteModelsListDialogFragment) {
        this.fragment = noteModelsListDialogFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        NoteModelsListDialogFragment noteModelsListDialogFragment = this.fragment;
        noteModelsListDialogFragment.getClass();
        // back key released: clear the search first, then go up one folder
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only ACTION_UP is acted on; key-down events fall through and return false.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // Search takes priority over folder navigation, so a single press never does both.
            if (!noteModelsListDialogFragment.criteria.isEmpty()) {
                Timber.i("clearing: %s", noteModelsListDialogFragment.criteria);
                noteModelsListDialogFragment.searchEditText.setText("");
                // Returning true consumes the release, so the dialog stays open.
                return true;
            } else if (!noteModelsListDialogFragment.currentFolder.isEmpty()) {
                Timber.i("current subfolder: %s", noteModelsListDialogFragment.currentFolder);
                // Example: "work/ideas/drafts" becomes "work/ideas", while a single level such as
                // "work" becomes the root "".
                if (noteModelsListDialogFragment.currentFolder.contains("/")) {
                    String folder = noteModelsListDialogFragment.currentFolder;
                    // lastIndexOf finds the final separator, so only the last segment is dropped;
                    // a trailing slash, as in "a/", leaves "a".
                    noteModelsListDialogFragment.currentFolder = folder.substring(0, folder.lastIndexOf("/"));
                } else {
                    noteModelsListDialogFragment.currentFolder = "";
                }
                // The notes are reloaded for the new folder and the list jumps to the top, so the
                // new contents start at the first item.
                noteModelsListDialogFragment.reloadNotes();
                noteModelsListDialogFragment.notesRecycler.scrollToPosition(0);
                return true;
            }
        }
        // Back key-down events, and a release at the root with no search, return false.
        return false;
    }
}
