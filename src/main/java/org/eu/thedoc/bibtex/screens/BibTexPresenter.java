/*
 * Declares the requests the BibTeX screen's view sends to its host fragment, and types
 * BibTexScreenTarget with that listener interface.
 */
package org.eu.thedoc.bibtex.screens;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.bibtex.databases.models.BibTexModel;

public abstract class BibTexPresenter extends BibTexScreenTarget<BibTexPresenter.BibTexPresenterListener> {

  public interface BibTexPresenterListener {
    void onPathClicked(String path);

    void onQueryChanged(String search);

    void onOpenRequested(String path);

    void onItemClicked(BibTexModel bibtexModel);

    void onPreviewRequested(BibTexModel bibTexModel);

    void onLauncherShortcutRequested(String fileUri);

    void onFilterChanged(String filter);

  }
}
