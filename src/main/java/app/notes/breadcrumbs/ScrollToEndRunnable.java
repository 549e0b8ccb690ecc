/*
 * Runnable that scrolls the breadcrumb strip to its right end. Widths are read when it runs, so
 * they must already be measured.
 */
package app.notes.breadcrumbs;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class ScrollToEndRunnable implements Runnable {
    public final NoteListFragment fragment;

    public ScrollToEndRunnable(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // For example, crumbs 900 px wide in a 600 px scroll view scroll to x = 300. When the
        // crumbs fit, maxScroll is 0 or less and nothing moves.
        int maxScroll = fragment.breadcrumbsView.getWidth() - fragment.breadcrumbsScrollView.getWidth();
        if (maxScroll > 0) {
            fragment.breadcrumbsScrollView.smoothScrollTo(maxScroll, 0);
        }
    }
}
