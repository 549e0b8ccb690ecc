/*
 * Turns a click into one of three outcomes. The first is a pinned launcher shortcut that opens
 * AddNoteActivity set up for a new task note. The second is an attribute editor opened on a fresh,
 * empty YamlAttributeModel, and the third is saving the repository dialog with mode 0. Only the
 * action value decides which outcome runs, so the Fragment in target must be the class that branch
 * casts to.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecDialogFragment;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import app.markdown.editor.AndroidUtils;

/**
 * Runs one of three actions chosen by action. Action 0 expects a WidgetShortcutFragment, 1 a
 * BriteTecDialogFragment, and any other value a RepoDialogFragment.
 */
public final class TaskShortcutClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment target;

    public TaskShortcutClickListener(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                Intent intent = new Intent(context, AddNoteActivity.class);
                // Same flag, action and extras as the drawing shortcut in
                // ShortcutDialogClickListener; only the note type, label and icon differ.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setAction(Intent.ACTION_EDIT);
                intent.putExtra("args-show-repo", true);
                intent.putExtra("args-show-templates", true);
                intent.putExtra("args-view-mode", "view-mode");
                intent.putExtra("args-note-type", "TASK");
                String label = widgetShortcutFragment.getString(R.string.launcher_shortcut_new_task_note);
                // The same string serves as both label arguments, with the task icon.
                AndroidUtils.createPinnedShortcut(widgetShortcutFragment.requireContext(), intent, label, label, R.mipmap.ic_task_fgbg_round);
                return;
            case 1:
                BriteTecDialogFragment briteTecDialogFragment = (BriteTecDialogFragment) target;
                // A new, empty model is passed, so the editor starts with no attribute values
                // filled in.
                YamlAttributeModel yamlAttributeModel = new YamlAttributeModel();
                DialogLauncher dialogLauncher = briteTecDialogFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = briteTecDialogFragment.getChildFragmentManager();
                // Shown in the BriteTec dialog's child fragment manager, so the editor is nested
                // under that dialog.
                dialogLauncher.showYamlAttributeEditDialog(fragmentManager, yamlAttributeModel);
                return;
            default:
                RepoDialogFragment repoDialogFragment = (RepoDialogFragment) target;
                // Mode 0, in contrast to the saveRepo(1) that action 4 of
                // ShortcutDialogClickListener makes.
                repoDialogFragment.saveRepo(0);
                return;
        }
    }
}
