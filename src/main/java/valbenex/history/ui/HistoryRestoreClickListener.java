package valbenex.history.ui;

import android.view.View;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.viewpager2.widget.ViewPager2;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.history.HistoryDialogFragment;

import storage.FileItem;

public final class HistoryRestoreClickListener implements View.OnClickListener {
  public final HistoryDialogFragment dialog;
  public final ViewPager2 pager;

  public HistoryRestoreClickListener(HistoryDialogFragment dialog, ViewPager2 pager) {
    this.dialog = dialog;
    this.pager = pager;
  }

  @Override
  public void onClick(View v) {
    int currentPosition = pager.getCurrentItem();
    dialog.showMessage("" + currentPosition);
    AsyncListDiffer<FileItem> differ = dialog.revisionAdapter.differ;
    FileItem item;
    // The pager index doubles as the index into the revision list. If it is out of range, nothing
    // is restored and the dialog stays open.
    if (currentPosition < differ.getCurrentList().size()) {
      item = differ.getCurrentList().get(currentPosition);
    } else {
      item = null;
    }
    if (item != null) {
      dialog.showMessage(dialog.getString(R.string.dialog_history_restore_success));
      // Passes the selected revision's content on for restoring
      dialog.listener.onRestore(item.getContent());
      // The dialog is dismissed only after a revision was handed on.
      dialog.dismissInternal(false, false);
    }
  }
}
