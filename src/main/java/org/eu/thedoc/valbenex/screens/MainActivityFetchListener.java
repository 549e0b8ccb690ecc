/*
 * Receives repository lookup results for MainActivity: a loaded repository goes to
 * clearVariablesAndUpdateRepository, while a message or an error ends the screen through
 * showErrorAndFinish.
 */
package org.eu.thedoc.valbenex.screens;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

import app.sync.RepoLookupPresenter;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class MainActivityFetchListener implements RepoLookupPresenter.Listener {

    public final MainActivity activity;

    public MainActivityFetchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String message) {
        activity.showErrorAndFinish(message);
    }

    @Override
    public final void onRepoLoaded(RepositoryModel repo, String message) {
        // The lookup's message is dropped; null, the fixed string fetchFromDB and false are passed
        // along with the repository.
        activity.clearVariablesAndUpdateRepository(repo, null, "fetchFromDB", false);
    }

    @Override
    public final void onError(String message) {
        activity.showErrorAndFinish(message);
    }
}
