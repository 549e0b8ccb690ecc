/*
 * Base for the storage screen's view layer. It defines the StorageCallbacks events sent to
 * registered listeners: the delete dialogs, opening a file or folder, searching and refreshing.
 */
package org.eu.thedoc.storage.screens;

import app.ui.base.BibTexScreenTarget;
import app.storage.StorageModel;

public abstract class StoragePresenter extends BibTexScreenTarget<StoragePresenter.StorageCallbacks> {

  public interface StorageCallbacks {
    void showDeleteAllDialog();

    void showDeleteFileDialog(StorageModel entry);

    void openFile(StorageModel entry);

    void openFolder(StorageModel entry);

    void search(String query);

    void refresh();
  }

}
