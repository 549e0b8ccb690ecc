/*
 * Runnable whose kind decides the work. Kind 0 places the initial cursor in a note fragment's
 * editor. Kind 1 refreshes a notes list adapter. Any other kind tells every scan callback of a
 * FolderScanner that scanning has finished.
 */
package app.callbacks;

import timber.log.Timber;

import android.widget.TextView;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import org.eu.thedoc.valbenex.widgets.editor.Editor;

import editing.InitialSelectionRunnable;
import app.storage.FolderScanner;

public final class EditorInitRunnable implements Runnable {

	public final int kind;

	public final Object target;

	public EditorInitRunnable(Object target2, int kind2) {
		kind = kind2;
		target = target2;
	}

	@Override
	public final void run() {
		int kind2 = kind;
		Object target2 = target;
		switch (kind2) {
			case 0:
				NoteEditFragment noteEditFragment = (NoteEditFragment) target2;
				TextView textView = noteEditFragment.editor;
				// Nothing happens when the editor is missing or initialization is not pending.
				if (textView != null && noteEditFragment.initPending) {
					// Leaving this block, normally or through break initCursor, reaches the
					// initPending reset, so a later run does nothing until the flag is set again.
					initCursor:
					{
						if (noteEditFragment.awaitingRestore) {
							noteEditFragment.applyInitialState(true);
							noteEditFragment.focusEditor();
						} else {
							// Defaults to the end of the text. An unknown cursor mode, or
							// last-edit with a negative position, therefore places the cursor at
							// the end.
							int length = textView.length();
							int[] initialSelection = noteEditFragment.initialSelection;
							if (initialSelection != null) {
								// An explicit initial selection takes precedence over the cursor
								// mode, and only its first entry is used.
								length = initialSelection[0];
							} else {
								String cursorMode = noteEditFragment.initialCursorMode;
								// Throws NullPointerException when no cursor mode is set.
								cursorMode.getClass();
								switch (cursorMode) {
									case "start":
										length = 0;
										break;
									case "end":
										length = noteEditFragment.editor.length();
										break;
									case "last-edit": {
										int lastEditPosition = noteEditFragment.lastEditPosition;
										if (lastEditPosition >= 0) {
											length = lastEditPosition;
										}
										break;
									}
									case "none":
										// -1 means the cursor is not placed at all, and the editor
										// is only focused.
										length = -1;
										break;
									default:
										break;
								}
							}
							if (length != -1) {
								Timber.i("editor-initial-cursor %s", Integer.valueOf(length));
								Editor editor = noteEditFragment.editor;
								com.google.android.material.button.b_2 focusCallback = new com.google.android.material.button.b_2(noteEditFragment, 1);
								editor.getClass();
								Timber.i("setInitialSelection %s", Integer.valueOf(length));
								editor.setShowSoftInputOnFocus(false);
								int textLength = editor.length();
								int[] bounds = {length, length};
								// Both bounds hold the same position. With a text length of 50 and
								// a last-edit position of 80, the check fails, no selection is
								// posted and the editor is not focused.
								for (int index = 0; index < 2; index++) {
									int bound = bounds[index];
									// a selection outside the text is not applied
									if (bound < 0 || bound > textLength) {
										break initCursor;
									}
								}
								// Applying the selection is posted to the editor's queue and runs
								// later, with the callback handed to InitialSelectionRunnable.
								editor.post(new InitialSelectionRunnable(editor, length, focusCallback));
							} else {
								noteEditFragment.focusEditor();
							}
						}
					}
					noteEditFragment.initPending = false;
				}
				return;
			case 1:
				((NotesListAdapter) target2).refresh();
				return;
			default:
				Iterator it = Collections.unmodifiableSet(((FolderScanner) target2).callbacks).iterator();
				while (it.hasNext()) {
					((FolderScanner.ScanCallback) it.next()).onScanFinished();
				}
				return;
		}
	}
}
