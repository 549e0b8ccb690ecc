/*
 * Groups one instance each of the draft list, view-model, delete and export holders, all created
 * with the enclosing object.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

public final class DraftComponents {
    public final DraftListPresenter listPresenter = new DraftListPresenter();
    public final DraftViewModel viewModel = new DraftViewModel();
    public final DraftDeletePresenter deletePresenter = new DraftDeletePresenter();
    public final DraftExportPresenter exportPresenter = new DraftExportPresenter();
}
