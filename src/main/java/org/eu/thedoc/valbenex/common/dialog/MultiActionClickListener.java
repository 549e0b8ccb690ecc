/*
 * Handles two unrelated clicks chosen by kind: kind 0 opens a colour picker for one Markdown theme
 * entry, and any other kind tells every commit listener of the adapter's controller to check out
 * the given commit.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import app.vcs.commits.CommitAdapter;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.screens.vcs.CommitController;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;     // fragment, adapter, etc.
    public final Object payload;    // theme string, RevCommit, etc.

    public MultiActionClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                MarkdownThemeDialogFragment fragment = (MarkdownThemeDialogFragment) target;
                String theme = (String) payload;
                // The clicked view's id and String tag identify the theme entry being edited; a
                // tag that is not a String makes the cast throw.
                DialogLauncher.showColorPickerDialog(fragment.getChildFragmentManager(), v.getId(), (String) v.getTag(), theme);
                break;
            }
            default: {
                CommitAdapter adapter = (CommitAdapter) target;
                RevCommit commit = (RevCommit) payload;
                // The loop reads the listener set through an unmodifiable view, so nothing here
                // can change it through the iterator.
                Iterator iterator = Collections.unmodifiableSet(adapter.host.controller.listeners).iterator();

                while (iterator.hasNext()) {
                    CommitController.OnCommitActionListener listener = (CommitController.OnCommitActionListener) iterator.next();
                    // Every listener gets the same commit, in the set's iteration order.
                    listener.onCommitCheckout(commit);
                }
                break;
            }
        }
    }
}
