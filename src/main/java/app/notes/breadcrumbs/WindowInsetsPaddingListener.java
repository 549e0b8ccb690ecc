/*
 * Window-insets listener that sets the bottom bar's padding from its own current padding on each
 * insets pass. It returns the insets unconsumed, so they can still reach child views.
 */
package app.notes.breadcrumbs;

import android.view.View;
import android.view.WindowInsets;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final NoteListFragment fragment;

    public WindowInsetsPaddingListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets insets) {
        fragment.bottomBar.setPadding(
                fragment.bottomBar.getPaddingLeft(),
                fragment.bottomBar.getPaddingTop(),
                fragment.bottomBar.getPaddingRight(),
                fragment.bottomBar.getPaddingBottom()
        );
        return insets;
    }
}
