/*
 * One click handler that serves two screens, chosen by the kind code passed with its source. With
 * kind 0 the source is a NoteListFragment, and each registered callback is told the selection was
 * cleared. With any other kind the source is a MarkdownThemeDialogFragment, and a font selection
 * dialog opens. The source must match the kind, or the cast in onClick throws ClassCastException.
 */
package app.notes.breadcrumbs;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListContract;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class NotesClickListener implements View.OnClickListener {
    public final int kind;
    public final Object source;

    public NotesClickListener(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the note-list branch; every other value, not just 1, falls to the dialog
        // branch.
        switch (this.kind) {
            case 0: {
                Iterator<NoteListContract.NoteListCallbacks> iterator = Collections.unmodifiableSet(((NoteListFragment) this.source).listeners).iterator();
                while (iterator.hasNext()) {
                    NoteListContract.NoteListCallbacks callback = iterator.next();
                    callback.onSelectionCleared();
                }
                break;
            }
            default: {
                MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment)this.source;
                DialogLauncher dialogLauncher = markdownThemeDialogFragment.getComposition().fragmentComponents.getDialog();
                FragmentManager fragmentManager = markdownThemeDialogFragment.getChildFragmentManager();
                // getClass() throws NullPointerException here if getDialog() returned null, so a
                // missing launcher fails before any dialog is shown.
                dialogLauncher.getClass();
                // showFontSelectDialog is called through the class, so the launcher instance is
                // not used by the call itself; the dialog goes on the dialog fragment's child
                // fragment manager.
                DialogLauncher.showFontSelectDialog(fragmentManager, "underline-typeface");
            }
        }
    }
}
