/*
 * Restores the revision on the pager's current page. A click reads the pager position and looks up
 * the matching item in the dialog's revision adapter list. It then hands that item's content to
 * the dialog's listener and closes the dialog.
 */
package valbenex.history.ui;

import android.view.View;

import java.util.List;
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
    dialog.showInfoMessage("" + currentPosition);
    List<FileItem> items = dialog.revisionAdapter.getCurrentList();
    FileItem item;
    // A position at or past the list size, such as page 3 of a three-item list, gives no item, so
    // nothing is restored and the dialog stays open.
    if (currentPosition < items.size()) {
      item = items.get(currentPosition);
    } else {
      item = null;
    }
    if (item != null) {
      dialog.showInfoMessage(dialog.getString(R.string.dialog_history_restore_success));
      // Passes the selected revision's content on for restoring
      dialog.listener.onRevisionSelected(item.getContent());
      dialog.dismiss();
    }
  }
}
