/*
 * Shows a list of cards for creating pinned launcher shortcuts through
 * AndroidUtils.createPinnedShortcut. A few cards build their intent and pin it at once; the rest
 * open a repository picker or hand the click to a listener object. The picker flows pass through
 * three callbacks in order: onFileSelected records a template name when one is needed and opens
 * the repository list, onRepoPicked stores the repository and subfolder and asks for a name, and
 * onEdited builds and pins the intent. All three switch on the same request-key strings, and the
 * three fields carry state from one step to the next.
 */
package org.eu.thedoc.valbenex.widgets.launcher.shortcuts;

import android.content.Intent;
import timber.log.Timber;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;


import app.markdown.editor.AndroidUtils;
import app.markdown.editor.EditorTextUtils;
import app.ui.base.ToolbarController;

import clicklisteners.DraftNoteClickListener;
import clicklisteners.FleetingNoteClickListener;
import clicklisteners.JunkCleanerClickListener;
import clicklisteners.MultiDialogClickListener;
import clicklisteners.ShortcutDialogClickListener;
import clicklisteners.SyncUploadClickListener;
import clicklisteners.TaskShortcutClickListener;
import clicklisteners.TaskerClickListener;
import clicklisteners.TemplatesClickListener;
import clicklisteners.TopNotesShortcutClickListener;



import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.FleetingNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.SynchronizationIntentActivity;

import storage.FileItem;

public class WidgetShortcutFragment extends CompositionFragment implements RepoListDialogFragment.RepoSelectionCallback, FileListDialogFragment.OnFileSelectListener, EditorDialogFragment.OnEditListener {

    /**
     * Repository stored by onRepoPicked; onEdited does nothing while this is null, and its title
     * is how every built intent names the repository.
     */
    public RepositoryModel repository;
    /**
     * Subfolder stored together with the repository; onEdited also requires it to be non-null,
     * even for the synchronization shortcuts, which never put it in their intent.
     */
    public String subFolder;

    /**
     * Holds the picked file's name (its title has lost the extension), set only in loader. A
     * blank value is accepted and means no "args-template" extra is sent.
     */
    public String templatePath;

    /**
     * Final step of every picker flow: the request key chooses which activity the shortcut
     * launches and which extras it carries, and arg becomes the shortcut label. The daily note is
     * the exception: it gets a fixed label and sends arg as the note title. An unknown key matches
     * no case and pins nothing.
     */
    @Override
    public final void onEdited(String value, String arg, String requestKey) {
        // Both picker results must be present; if this runs before onRepoPicked has stored them,
        // no shortcut is made.
        if (repository != null && subFolder != null) {
            switch (requestKey) {
                case "action-synchronization-upload":

                    Intent uploadIntent = new Intent(requireContext(), SynchronizationIntentActivity.class);
                    // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TASK makes each tap
                    // start the synchronization activity in a fresh task instead of on top of an
                    // old one.
                    uploadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    uploadIntent.setAction(Intent.ACTION_VIEW);
                    // The upload and download shortcuts differ only in this boolean extra and the
                    // icon; the repository is identified by its title alone.
                    uploadIntent.putExtra("args-repository-title", repository.getTitle());
                    uploadIntent.putExtra("args-action-upload", true);

                    // arg serves as both the short and the long label of the shortcut.
                    AndroidUtils.createPinnedShortcut(
                            requireContext(),
                            uploadIntent,
                            arg,
                            arg,
                            R.mipmap.ic_upload_round
                    );

                    break;
                case "action-synchronization-download":

                    Intent downloadIntent = new Intent(requireContext(), SynchronizationIntentActivity.class);
                    downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    downloadIntent.setAction(Intent.ACTION_VIEW);
                    downloadIntent.putExtra("args-repository-title", repository.getTitle());
                    downloadIntent.putExtra("args-action-download", true);

                    AndroidUtils.createPinnedShortcut(
                            requireContext(),
                            downloadIntent,
                            arg,
                            arg,
                            R.mipmap.ic_download_round
                    );

                    break;
                case "action-folder":

                    Intent intent = new Intent(requireContext(), MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The folder shortcut reopens MainActivity with the launcher category,
                    // carrying the repository title and subfolder as extras.
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    intent.putExtra("extras-repository", repository.getTitle());
                    intent.putExtra("extras-subfolder", subFolder);

                    AndroidUtils.createPinnedShortcut(
                            requireContext(),
                            intent,
                            arg,
                            arg,
                            R.mipmap.ic_folder_round
                    );

                    break;
                case "action-fleeting-note":

                    Intent fleetingIntent = new Intent(requireContext(), FleetingNoteActivity.class);
                    // Excluded from recents, so the note screen opened from the shortcut leaves no
                    // entry in the recent-apps list.
                    fleetingIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    fleetingIntent.setAction(Intent.ACTION_VIEW);
                    fleetingIntent.putExtra("args-repository", repository.getTitle());
                    fleetingIntent.putExtra("args-sub-folder", subFolder);

                    AndroidUtils.createPinnedShortcut(
                            requireContext(),
                            fleetingIntent,
                            arg,
                            arg,
                            R.mipmap.ic_fleeting_note_round
                    );

                    break;
                case "action-daily-note":
                    // The template cases need templatePath to have been set by onFileSelected. If
                    // it is null, only a warning is logged. A blank but non-null value still makes
                    // a shortcut, just without the template extra.
                    if (templatePath != null) {

                        Intent dailyNoteIntent = new Intent(requireContext(), FleetingNoteActivity.class);
                        dailyNoteIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        dailyNoteIntent.setAction(Intent.ACTION_VIEW);
                        dailyNoteIntent.putExtra("args-repository", repository.getTitle());
                        dailyNoteIntent.putExtra("args-sub-folder", subFolder);
                        // For example, templatePath "" gives an intent with only the repository
                        // and subfolder, while "daily.md" also adds it as args-template.
                        if (!EditorTextUtils.isBlank(templatePath))
                            dailyNoteIntent.putExtra("args-template", templatePath);

                        // Sets args-open-existing to true and sends the entered text as
                        // args-title; onRepoPicked prefilled that text with $$yyyy-MM-dd$$.
                        dailyNoteIntent.putExtra("args-open-existing", true);
                        dailyNoteIntent.putExtra("args-title", arg);

                        // Unlike the other cases, the label is the fixed daily-note heading, so
                        // every daily-note shortcut shows the same name whatever was typed.
                        String name = getString(R.string.activity_widget_shortcut_daily_note_shortcut_heading);

                        AndroidUtils.createPinnedShortcut(
                                requireContext(),
                                dailyNoteIntent,
                                name,
                                name,
                                R.mipmap.ic_fleeting_note_round
                        );

                    } else {
                        Timber.w("template file null");
                    }
                    break;
                case "action-fleeting-note-with-template":
                    // Same as the daily note, but without the title or open-existing extras, and
                    // labelled with arg.
                    if (templatePath != null) {

                        Intent templateNoteIntent = new Intent(requireContext(), FleetingNoteActivity.class);
                        templateNoteIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        templateNoteIntent.setAction(Intent.ACTION_VIEW);
                        templateNoteIntent.putExtra("args-repository", repository.getTitle());
                        templateNoteIntent.putExtra("args-sub-folder", subFolder);
                        if (!EditorTextUtils.isBlank(templatePath)) {
                            templateNoteIntent.putExtra("args-template", templatePath);
                        }

                        AndroidUtils.createPinnedShortcut(
                                requireContext(),
                                templateNoteIntent,
                                arg,
                                arg,
                                R.mipmap.ic_fleeting_note_round
                        );
                    } else {
                        Timber.w("template file null");
                    }
                    break;
            }
        }
    }

    /**
     * Inflates one card, fills its heading and subheading, and makes the whole card clickable.
     * Because it is inflated with a null parent, the root layout attributes in the XML are
     * dropped, and the card takes the linear layout's default params when it is added.
     */
    public final View createShortcutCard(String heading, String subHeading, View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View newView = inflater.inflate(R.layout.cardview_with_heading_and_subheading, null);

        TextView textTitle = newView.findViewById(R.id.cardview_textview_heading);
        TextView textSubHeading = newView.findViewById(R.id.cardview_textview_sub_heading);

        textTitle.setText(heading);
        textSubHeading.setText(subHeading);

        newView.setOnClickListener(clickListener);

        return newView;
    }

    /**
     * Second step of the picker flows: stores the picked repository and subfolder for onEdited,
     * then opens a one-line editor with the same request key. The daily-note case prefills a date
     * pattern and returns early; the other known keys prefill a name hint.
     */
    @Override
    public final void onRepoPicked(RepositoryModel repository, String subFolder, String requestKey) {
        this.repository = repository;
        this.subFolder = subFolder;

        // Stays empty for unknown keys, so no dialog opens and the flow ends here.
        String filenameHint = "";

        switch (requestKey) {
            case "action-daily-note":
                DialogLauncher dialogLauncher = this.getComposition().dialogs.getDialog();
                dialogLauncher.showSimpleEditorDialog(
                        getChildFragmentManager(),
                        getString(R.string.dialog_add_note_title),
                        "$$yyyy-MM-dd$$",
                        true,
                        false,
                        requestKey
                );
                return;
            case "action-fleeting-note-with-template":
            case "action-folder":
            case "action-fleeting-note":
                // The hint is the title followed directly by the subfolder; for example, title
                // "Notes" with subfolder "/ideas" gives "Notes/ideas", which the user can edit in
                // the dialog.
                filenameHint = repository.getTitle() + subFolder;
                break;
            case "action-synchronization-upload":
            case "action-synchronization-download":
                // Appending "" turns a null title into the string "null" rather than leaving a
                // null hint.
                filenameHint = repository.getTitle() + "";
                break;
            default:
                break;
        }

        // Ask for the shortcut name only when the hint is not blank
        for (int i = 0; i < filenameHint.length(); i += Character.charCount(filenameHint.codePointAt(i))) {
            if (Character.isWhitespace(filenameHint.codePointAt(i))) {
                continue;
            }

            DialogLauncher dialogLauncher = this.getComposition().dialogs.getDialog();
            dialogLauncher.showSimpleEditorDialog(
                    getChildFragmentManager(),
                    getString(R.string.activity_widget_shortcut_dialog_enter_shortcut_name),
                    filenameHint,
                    true,
                    false,
                    requestKey
            );
            return;
        }
    }

    /**
     * Sets the toolbar title by casting the hosting activity to ToolbarController, so an activity
     * that does not implement it makes the cast fail.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getString(R.string.activity_widget_shortcuts_title);
        ((ToolbarController) requireActivity()).setTitle(title);

        return inflater.inflate(R.layout.fragment_widget_shortcuts, container, false);
    }

    /**
     * Cards are appended in the order written here, so this order is their order on screen.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutCompat linearLayoutCompat = view.findViewById(R.id.fragment_widget_linear_layout);

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcut_daily_note_shortcut_heading),
                        getString(R.string.activity_widget_shortcut_daily_note_shortcut_summary),
                        new MultiDialogClickListener(this, 0)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcut_fleeting_note_shortcut_heading),
                        getString(R.string.activity_widget_shortcut_fleeting_note_shortcut_summary),
                        new FleetingNoteClickListener(0, this)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcut_fleeting_note_shortcut_with_template_heading),
                        getString(R.string.activity_widget_shortcut_fleeting_note_shortcut_with_template_summary),
                        new TemplatesClickListener(this, 0)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcut_folder_shortcut_heading),
                        getString(R.string.activity_widget_shortcut_folder_shortcut_summary),
                        v -> getComposition().dialogProvider.getDialog()
                                .showRepoListDialog(getChildFragmentManager(), "action-folder", null)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcut_focus_search_shortcut_heading),
                        getString(R.string.activity_widget_shortcut_focus_search_shortcut_summary),
                        v -> {
                            // Opens the main screen with its search view focused.
                            Intent intent = new Intent(requireContext(), MainActivity.class);
                            // Pinned straight away, with no dialog and no repository; the boolean
                            // extra is all this intent carries.
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.putExtra("extras-focus-search-view", true);
                            String label = getString(R.string.activity_widget_shortcut_focus_search_shortcut_heading);
                            AndroidUtils.createPinnedShortcut(requireContext(), intent, label, label, R.mipmap.ic_launcher);
                        }
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_new_audio_note),
                        getString(R.string.activity_widget_shortcut_audio_note_shortcut_summary),
                        v -> {
                            // The audio-note shortcut also pins at once with fixed extras only;
                            // unlike the picker flows, it uses no repository or subfolder.
                            Intent intent = new Intent(requireContext(), AddNoteActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setAction(Intent.ACTION_EDIT);
                            intent.putExtra("args-show-repo", true);
                            intent.putExtra("args-show-templates", true);
                            intent.putExtra("args-view-mode", "view-mode");
                            intent.putExtra("args-note-type", "AUDIO");
                            String label = getString(R.string.launcher_shortcut_new_audio_note);
                            AndroidUtils.createPinnedShortcut(requireContext(), intent, label, label, R.mipmap.ic_audio_add_fgbg);
                        }
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_new_drawing_note),
                        getString(R.string.activity_widget_shortcut_drawing_note_shortcut_summary),
                        new ShortcutDialogClickListener(0, this)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_new_task_note),
                        getString(R.string.activity_widget_shortcut_task_note_shortcut_summary),
                        new TaskShortcutClickListener(0, this)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_junk_remover),
                        getString(R.string.launcher_shortcut_junk_remover_summary),
                        new JunkCleanerClickListener(this, 0)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_top_notes_shortcut_creator),
                        getString(R.string.launcher_shortcut_top_notes_shortcut_creator_summary),
                        new TopNotesShortcutClickListener(0, this)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_trigger_synchronization_download),
                        getString(R.string.launcher_shortcut_trigger_synchronization_download_summary),
                        v -> getComposition().dialogProvider.getDialog()
                                .showRepoListDialog(getChildFragmentManager(), "action-synchronization-download", null)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.launcher_shortcut_trigger_synchronization_upload),
                        getString(R.string.launcher_shortcut_trigger_synchronization_upload_summary),
                        new SyncUploadClickListener(this, 0)
                )
        );

        // This card reuses the screen title as its heading.
        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_widget_shortcuts_title),
                        getString(R.string.widget_shortcut_create_launcher_shortcut_summary),
                        new TaskerClickListener(this, 0)
                )
        );

        linearLayoutCompat.addView(
                createShortcutCard(
                        getString(R.string.activity_draft_notes_title),
                        getString(R.string.activity_draft_notes_launcher_shortcut_summary),
                        new DraftNoteClickListener(this, 0)
                )
        );

    }

    /**
     * First step of the template flows: keeps only what getName returns for the picked file, then
     * opens the repository list with the key of the matching template case. Any other request key
     * is ignored, and templatePath keeps its earlier value.
     */
    @Override
    public final void onFileSelected(FileItem file, String requestKey) {
        if (requestKey.equals("args-select-template")) {
            templatePath = file.getFile().getName();
            DialogLauncher dialogLauncher = this.getComposition().dialogs.getDialog();
            dialogLauncher.showRepoListDialog(getChildFragmentManager(), "action-fleeting-note-with-template", null);
        } else if (requestKey.equals("args-select-template-for-daily-note")) {
            templatePath = file.getFile().getName();
            DialogLauncher dialogLauncher = this.getComposition().dialogs.getDialog();
            dialogLauncher.showRepoListDialog(getChildFragmentManager(), "action-daily-note", null);
        }
    }
}
