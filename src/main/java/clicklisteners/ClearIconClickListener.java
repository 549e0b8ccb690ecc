package clicklisteners;

import android.view.View;

import app.tasker.TaskerCreateNoteConfig;

import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerConfigActivity;

/**
 * Action 1 is the font dialog's Import button: it picks a font file, which comes back to the
 * dialog under request code 1. Any other action is the save button of the create-note Tasker
 * screen: it hands the input to Tasker and closes the screen.
 */
public final class ClearIconClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClearIconClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                FontSelectDialogFragment fontDialog = (FontSelectDialogFragment) target;
                fontDialog.intentResultHandler.pickContent(1, false, "font/ttf", "font/otf", "application/x-font-ttf", "application/octet-stream");
                return;
            default:
                TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) target;
                ((TaskerCreateNoteConfig) taskerConfigActivity.presenter.getValue()).finishForTasker();
        }
    }
}
