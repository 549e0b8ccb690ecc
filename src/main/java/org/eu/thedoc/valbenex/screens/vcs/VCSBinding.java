/*
 * Holds a commit list view under a final field named controller.
 */
package org.eu.thedoc.valbenex.screens.vcs;

import app.vcs.commits.CommitListView;

public final class VCSBinding {
    public final CommitListView controller;

    public VCSBinding(CommitListView view) {
        this.controller = view;
    }
}
