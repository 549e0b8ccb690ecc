/*
 * Declares the callbacks a repository screen delivers to its listeners; RepositoryFragment
 * implements them and RepositoryScreen extends this class.
 */
package org.eu.thedoc.valbenex.screens.repository;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.ui.base.BibTexScreenTarget;

public abstract class RepositoryPresenter extends BibTexScreenTarget<RepositoryPresenter.Callbacks> {

    public interface Callbacks {

        void onSelectFolder();

        void onCreateLocalRepository();

        void onShowRepoActions(RepositoryModel repositoryModel);

        void onRepoRenamed(RepositoryModel notebookModel);
    }
}
