/*
 * Click handler with three behaviours chosen by the kind code, each casting source to a different
 * type. Kind 0 sends an empty query to every callback of a NoteListFragment. Kind 1 moves a
 * ViewPager2 back one page. Any other kind deletes a bottom sheet's media through its listener and
 * closes the sheet.
 */
package app.notes.breadcrumbs;

import timber.log.Timber;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.common.dialog.MediaBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListContract;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class NotesNavigationClickListener implements View.OnClickListener {

    public final int kind;
    public final Object source;

    public NotesNavigationClickListener(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Iterator<NoteListContract.NoteListCallbacks> iterator = Collections.unmodifiableSet(((NoteListFragment) this.source).listeners).iterator();
                while (iterator.hasNext()) {
                    NoteListContract.NoteListCallbacks callback = iterator.next();
                    // An empty string is sent instead of a captured query, which is what
                    // ApplySelectionClickListener sends.
                    callback.onBreadcrumbSelected("");
                }
                break;
            }
            case 1: {
                ViewPager2 viewPager = (ViewPager2) this.source;
                // The guard keeps the index from reaching -1. For example, page 3 moves to 2,
                // while on page 0 only a warning is logged.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else {
                    Timber.w("already-at-first-page");
                }
                break;
            }
            default: {
                MediaBottomSheetDialogFragment mediaBottomSheetDialogFragment = (MediaBottomSheetDialogFragment) this.source;
                // onDelete runs before dismiss, so the listener gets the media while the sheet is
                // still showing.
                mediaBottomSheetDialogFragment.listener.onDelete(mediaBottomSheetDialogFragment.media);
                mediaBottomSheetDialogFragment.dismiss();
            }
        }
    }
}
