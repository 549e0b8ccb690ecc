/*
 * Handles the back key in the notebook list dialog in two stages. While the fragment's searchQuery
 * is non-empty, each back release drops the part after its last slash, if there is one, updates
 * the header and re-runs the folder listing from the top. With an empty path but notes still
 * shown, it swaps the recycler back to the notebook adapter and restores the header. Every other
 * key event is left unconsumed.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import queries.QueryBuilder;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

/**
 * Implementation of {@link android.content.DialogInterface.OnKeyListener}
 */
public final class RepoListKeyListener implements DialogInterface.OnKeyListener {

    public final RepoListDialogFragment fragment;
    public final AppCompatTextView textView;
    public final LinearLayoutCompat layout;

    public RepoListKeyListener(RepoListDialogFragment fragment, AppCompatTextView textView,
                               LinearLayoutCompat layout) {
        this.fragment = fragment;
        this.textView = textView;
        this.layout = layout;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!fragment.searchQuery.isEmpty()) {
                Timber.i("current subfolder: %s", fragment.searchQuery);
                if (fragment.searchQuery.contains("/")) {
                    // For "/a/b" the query becomes "/a", and the header shows the notebook label
                    // followed by "/a"; for "/a" it becomes empty, so the next release takes the
                    // notebook branch.
                    fragment.searchQuery = fragment.searchQuery.substring(0, fragment.searchQuery.lastIndexOf("/"));
                    textView.setText(fragment.selectedRepo.getLabel() + fragment.searchQuery);
                }

                // Re-runs the listing for the selected notebook with the current path, passing the
                // fragment's sort order, reversal, folder-first and bookmarked-on-top fields.
                fragment.searchController.trigger(QueryBuilder.build(fragment.selectedRepo, fragment.getComposition().getDatabaseProvider()), "", fragment.getSortOrder(),
                        fragment.sortReversed, fragment.searchQuery,true, fragment.folderFirst
                        , fragment.bookmarkedTop, false, "search.afterTextChanged");
                // Resets scrolling so the refreshed listing starts at its first row.
                fragment.repoRecycler.scrollToPosition(0);
                return true;
            } else if (fragment.repoRecycler.getAdapter() instanceof NotesListAdapter) {

                // Reached only when the path is empty and the recycler still shows notes: the
                // notebook header and adapter are put back.
                textView.setText(fragment.getString(R.string.dialog_action_select_repository));
                fragment.repoRecycler.setAdapter(fragment.repoAdapter);


                if (fragment.repoRecycler.getVisibility() != View.VISIBLE) {
                    fragment.repoRecycler.setVisibility(View.VISIBLE);
                }

                // Hides the layout passed to this listener when returning to the notebook list.
                if (layout.getVisibility() == View.VISIBLE)
                    layout.setVisibility(View.GONE);

                return true;
            }
        }
        // A key-down, another key, or back with an empty path while the notebook list is already
        // shown is not consumed.
        return false;
    }
}
