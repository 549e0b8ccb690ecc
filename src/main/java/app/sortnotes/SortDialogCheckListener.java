/*
 * Keeps the sort dialog's sortIndex in step with the radio group by storing the position of the
 * checked button among the group's children.
 */
package app.sortnotes;

import android.widget.RadioGroup;

import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;

public final class SortDialogCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final SortDialogFragment fragment;
    public SortDialogCheckListener(SortDialogFragment sortDialogFragment) {
        fragment = sortDialogFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SortDialogFragment sortDialogFragment = fragment;
        // Throws NullPointerException at once if fragment is null.
        sortDialogFragment.getClass();

        // The sort index is the position of the checked button within the group
        for (int x = 0; x < group.getChildCount(); x++) {
            if (group.getChildAt(x).getId() == checkedId) {
                // For example, a checked third child gives index 2. If no child has checkedId, as
                // with -1 when the check is cleared, sortIndex keeps its old value.
                int index = x;
                sortDialogFragment.sortIndex = index;
                return;
            }
        }
    }
}
