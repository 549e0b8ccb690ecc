package clicklisteners;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerConfigActivity;

/**
 * The subfolder field of the create-note Tasker screen: it opens the same repository picker as
 * the repository field, because one pick sets both the repository and the subfolder.
 */
public final class FlagTileClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public FlagTileClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) target;
        DialogLauncher.showRepoListDialog(taskerConfigActivity.getSupportFragmentManager(), "action-repository", null);
    }
}
