/*
 * Declares the callbacks a bin screen gives to its registered views: item clicks, delete-all
 * clicks and opening an item's bottom sheet.
 */
package org.eu.thedoc.valbenex.screens.recyclebin;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.valbenex.databases.models.NoteFileModel;

public abstract class BinPresenter extends BibTexScreenTarget<BinPresenter.BinView> {

    public interface BinView {
        void onModelClick(NoteFileModel model);

        void onDeleteAllClick();

        void showBottomSheet(NoteFileModel model);

    }
}
