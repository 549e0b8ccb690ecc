/*
 * Four click actions chosen by action. Action 0 makes sure the ".templates" folder exists in
 * app-private storage and opens a file list of it for picking a template. Action 1 closes the
 * add-note sheet and reports the drawing type, and 2 opens the colour picker of a ColorFlagView's
 * flag. Any other value retitles the Tasker config screen and opens the repository list. The
 * TaskerConfigActivity here comes from the create package, not the get package that the Tasker and
 * draft-note listeners import.
 */
package clicklisteners;

import timber.log.Timber;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.io.File;

import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.ColorFlagView;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerConfigActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import app.markdown.editor.AndroidUtils;

public final class TemplatesClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public TemplatesClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                // getFilesDir() is app-private internal storage, the same folder the daily-note
                // template picker in MultiDialogClickListener lists.
                File dir = new File(context.getFilesDir(), ".templates");
                // Logs only when the folder is created here; an existing folder, or a false from
                // mkdirs, still goes on to show the list.
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        Timber.i("created %s", dir.getAbsolutePath());
                    }
                }
                new WorkDirTask(dir);
                new ScanFilesTask(context, dir);
                new WriteFileTask(dir);
                new SaveFileTask(dir);
                new CreateFileTask(context);
                new ImportTask(context, dir);
                new FileExportTask(context);

                widgetShortcutFragment.getComposition().dialogProvider.getDialog();
                // Same list as the daily-note template picker except for the key
                // "args-select-template"; ".+" lets every non-empty file name through.
                AndroidUtils.showDialogFragment(widgetShortcutFragment.getChildFragmentManager(),
                        FileListDialogFragment.newInstance(widgetShortcutFragment.getString(R.string.dialog_list_templates_title), ".+", dir,
                                "args-select-template"),
                        "file-list-dialog-fragment");
                return;
            case 1:
                AddNoteBottomSheetDialogFragment addNoteBottomSheetDialogFragment = (AddNoteBottomSheetDialogFragment) target;
                // Dismissed before the type is reported, as in the other add-note type buttons.
                addNoteBottomSheetDialogFragment.dismiss();
                addNoteBottomSheetDialogFragment.listener.onTypeSelected("DRAWING");
                return;
            // Action 2 opens the hex input of the colour picker, as the colour tile does.
            case 2:
                ((ColorFlagView) target).flag.showColorPicker();
                return;
            default:
                TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) target;
                // The title is set before the dialog opens, so the screen shows the
                // repository-selection title while the list is up.
                String title = taskerConfigActivity.getString(R.string.dialog_action_select_repository);
                taskerConfigActivity.setTitle(title);
                DialogLauncher dialogLauncher = taskerConfigActivity.getComponent().dialogProvider.getDialog();
                FragmentManager fragmentManager = taskerConfigActivity.getSupportFragmentManager();
                // Null last argument; "action-repository" is this screen's key for the repository
                // choice.
                dialogLauncher.showRepoListDialog(fragmentManager, "action-repository", null);
                return;
        }
    }
}
