/*
 * Runs one of four click actions picked by action, and each branch casts target to its own type.
 * Action 0 makes sure a ".templates" folder exists in app-private storage and opens a file list of
 * it for choosing a daily-note template. Action 1 opens the repository list for the tag widget.
 * Action 2 opens the share dialog for the sheet's note, asking to decrypt or encrypt according to
 * its lock state. Any other value writes back the BibTeX style marked for deletion and adds it to
 * the adapter's list again.
 */
package clicklisteners;

import timber.log.Timber;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;

import bibtex.listeners.BibTexStyleAdapter;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import org.eu.thedoc.valbenex.widgets.launcher.tags.TagWidgetConfigurationFragment;
import storage.FileItem;
import app.markdown.editor.AndroidUtils;

public final class MultiDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MultiDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: 
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                // getFilesDir() is app-private internal storage, so the template folder lives
                // under the app's own files directory.
                File dir = new File(context.getFilesDir(), ".templates");
                // Logs only when the folder is actually created; if it already exists, or mkdirs
                // returns false, the branch carries on and shows the list anyway.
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
                // The pattern ".+" matches any non-empty file name, so every file in the folder is
                // listed; the key "args-select-template-for-daily-note" differs from the plain
                // template picker's "args-select-template".
                AndroidUtils.showDialogFragment(widgetShortcutFragment.getChildFragmentManager(),
                        FileListDialogFragment.newInstance(widgetShortcutFragment.getString(R.string.dialog_list_templates_title), ".+", dir,
                                "args-select-template-for-daily-note"),
                        "file-list-dialog-fragment");
                return;
            case 1: 
                TagWidgetConfigurationFragment tagWidgetConfigurationFragment = (TagWidgetConfigurationFragment) target;
                DialogLauncher dialogLauncher = tagWidgetConfigurationFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = tagWidgetConfigurationFragment.getChildFragmentManager();
                // Null last argument as in the other repo-list calls; the key marks the choice as
                // the tag widget's.
                dialogLauncher.showRepoListDialog(fragmentManager, "request-code-select-uri", null);
                return;
            case 2: 
                NoteBottomSheetDialogFragment noteBottomSheetDialogFragment = (NoteBottomSheetDialogFragment) target;
                dialogLauncher = noteBottomSheetDialogFragment.getComposition().dialogProvider.getDialog();
                FragmentManager sheetFragmentManager = noteBottomSheetDialogFragment.getChildFragmentManager();
                RepositoryModel notebookModel = noteBottomSheetDialogFragment.repo;
                Note note = noteBottomSheetDialogFragment.note;
                // A locked note gets "other-decrypt" and an unlocked one "other-encrypt", so the
                // action passed is always the one that flips the note's current state.
                String shareAction = note.isLocked() ? "other-decrypt" : "other-encrypt";
                dialogLauncher.showShareNoteDialog(sheetFragmentManager, notebookModel, note, shareAction);
                return;
            default: 
                // target here is the host object, and the dialog fragment itself is reached
                // through its outer field.
                BibTexStyleDialogFragment taskDialog = ((BibTexStyleDialogFragment.BibTexStyleDialogHost) target).outer;
                // The item pending deletion is written back first, then put back in the shown list
                // below.
                taskDialog.styleTasks.writeTask.writeFile(taskDialog.styleToDelete);
                BibTexStyleAdapter bibTexStyleAdapter = taskDialog.styleAdapter;
                FileItem fileItem = taskDialog.styleToDelete;
                // The current list is copied before adding, so the adapter receives a new list
                // object rather than a changed version of the one it holds; the item lands at the
                // end, not at its former position.
                ArrayList list = new ArrayList(bibTexStyleAdapter.getCurrentList());
                list.add(fileItem);
                bibTexStyleAdapter.submitList(list);
                return;
        }
    }
}
