/*
 * Shows a dialog for naming a new note or folder, with an optional repository picker and optional
 * template fields. onCreateDialog reads the repository model (Gson JSON), sub-folder, request code
 * and note type from the arguments, or from saved state after recreation. It builds every view in
 * code and, when templates are shown, starts a scan of the app-private ".templates" directory. The
 * scan result arrives in onFilesScanned, which fills the template lists, picks an entry and calls
 * updateTemplate. updateTemplate adds one input for each template variable that is not filled
 * automatically. The repository sits in a LiveData, so onRepoPicked and the initial value both
 * reach the same observer, and onSaveInstanceState writes the keys that onCreateDialog reads back.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;

import app.callbacks.PredicateFilter;
import app.dialog.LogDialogActionListener;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.ui.base.BaseDialogFragment;
import app.ui.savedsearch.WordCountToggleListener;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import storage.FileItem;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class AddNoteDialogFragment
        extends
            CompositionDialogFragment<AddNoteDialogFragment.AddNoteListener>
        implements
            ScanFilesTask.ScanFilesListener,
            RepoListDialogFragment.RepoSelectionCallback
{
    /**
     * Kept so that onStart and onStop add and remove this fragment as a listener on the same scan task. It
     * is null until onCreateDialog runs.
     */
    public ScanFilesTask fileTask;
    /**
     * Read only from the arguments on every onCreateDialog call, since onSaveInstanceState does
     * not store it.
     */
    public int requestCode;
    public MaterialSpinner templateSpinner;
    /**
     * Starts false and is restored from "args-checkbox" after recreation. onFilesScanned uses it
     * to decide whether the restored currentTemplate wins over the default-template preference.
     */
    public boolean checkboxChecked;
    public LinearLayout templateContainer;
    public TextView dropdownButton;
    public CheckBox templateCheckBox;
    /**
     * The first entry of templates accepted by PredicateFilter in updateTemplate, or null when
     * none is accepted.
     */
    public FileItem currentFile;
    public EditText titleEditText;
    public String noteType;
    public ArrayAdapter<String> templateAdapter;
    /**
     * subFolder comes from the arguments or saved state and is replaced whenever a repository is
     * picked. currentTemplate holds the selected template title as a string.
     */
    public String subFolder, currentTemplate, notePrefix;
    /**
     * Backs templateAdapter directly, so onFilesScanned mutates this list in place and then
     * notifies the adapter. Its entries are appended together with templates, so position i here
     * is the title of templates.get(i).
     */
    public final ArrayList<String> templateNames = new ArrayList<>();
    public final ArrayList<FileItem> templates = new ArrayList<>();
    /**
     * Holds the repository the note goes into; both the initial value and later picks flow through
     * the observer set up in onCreateDialog.
     */
    public final androidx.lifecycle.MutableLiveData<RepositoryModel> repoLiveData = new androidx.lifecycle.MutableLiveData<>();

    public AddNoteDialogFragment()
    {
        this.checkboxChecked = false;
    }

    /**
     * Callbacks to the host for creating the note or cancelling the dialog.
     */
    public interface AddNoteListener
    {
        void onCreateNote(RepositoryModel model,
                          String subPath,
                          String title,
                          FileItem template,
                          String noteType,
                          int requestCode);

        void onCancelled();
    }

    /**
     * Builds the dialog and wires the scan task, observer and listeners; requires arguments to be
     * set, since requireArguments throws otherwise.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Context ctx = requireContext();
        File workDir = ctx.getFilesDir();
        File templateFile = new File(workDir, ".templates");

        // If mkdirs fails, nothing is logged and the code carries on, so the scan later runs
        // against a directory that may not exist.
        if(!templateFile.exists())
        {
            if (templateFile.mkdirs())
            {
                Timber.i("created %s", templateFile.getAbsolutePath());
            }
        }
        WorkDirTask workDirTask = new WorkDirTask(templateFile);
        ScanFilesTask filesTask = new ScanFilesTask(ctx, templateFile);
        WriteFileTask writeFileTask = new WriteFileTask(templateFile);
        SaveFileTask saveTask = new SaveFileTask(templateFile);
        CreateFileTask createTask = new CreateFileTask(ctx);
        ImportTask importTask = new ImportTask(ctx, templateFile);
        FileExportTask exportTask = new FileExportTask(ctx);

        this.fileTask = filesTask;

        Gson mapper = new Gson();

        // Saved state takes precedence so that a repository picked before a rotation survives it.
        // On a fresh start the JSON comes from the caller's arguments.
        String repoModelJson =
                (savedInstanceState == null)
                    ? this.requireArguments().getString("args-repo-model")
                    : savedInstanceState.getString("args-repo-model");
        RepositoryModel repoModel = mapper.fromJson(repoModelJson, RepositoryModel.class);

        this.requestCode = this.requireArguments().getInt("args-request-code");

        if (savedInstanceState != null)
        {
            this.checkboxChecked = savedInstanceState.getBoolean("args-checkbox");

            // A saved template name is restored only if the checkbox was checked; otherwise
            // currentTemplate stays null and onFilesScanned falls back to the preference.
            if (this.checkboxChecked && savedInstanceState.containsKey("args-current-template"))
            {
                this.currentTemplate = savedInstanceState.getString("args-current-template");
            }
        }

        this.subFolder =
                (savedInstanceState == null)
                    ? this.requireArguments().getString("args-sub-folder")
                    : savedInstanceState.getString("args-sub-folder");

        this.noteType = this.requireArguments().getString("args-note-type");

        // Defaults to true when the preference has never been set.
        boolean showDateInTitle =
                this.getComposition().app.getSettingsPreferences()
                    .getBoolean(this.getString(R.string.prefs_notelist_show_date_in_add_note_key), true);
        boolean showRepo = this.requireArguments().getBoolean("args-show-repo");
        // For the "FOLDER" type the template section below is skipped entirely.
        boolean isSubFolder = this.noteType.equals("FOLDER");

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.requireContext());

        dialogBuilder.setCancelable(false);
        this.titleEditText = new EditText(this.requireContext());

        this.titleEditText.setHint(R.string.dialog_add_note_title);
        this.titleEditText.setSingleLine(true);
        this.titleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        FilenameInputFilter inputFilter = new FilenameInputFilter();

        this.titleEditText.setFilters(new InputFilter[]{ inputFilter });

        LinearLayout layout = new LinearLayout(this.requireContext());

        layout.setOrientation(LinearLayout.VERTICAL);

        // This one LayoutParams instance is shared by the title, dropdown, checkbox and spinner,
        // so changing it later affects all four views.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);

        DensityUtils.setMargins(this.requireContext(), layoutParams, 8, 0);
        this.titleEditText.setLayoutParams(layoutParams);
        this.dropdownButton = new TextView(this.requireContext());

        this.dropdownButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.dropdownButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                                                    R.drawable.ic_arrow_down,
                                                                    0);

        View dropdownView = this.dropdownButton;
        Context dropdownCtx = this.requireContext();
        TypedValue tv = new TypedValue();

        // Use the theme's selectable item background
        dropdownCtx.getTheme().resolveAttribute(R.attr.selectableItemBackground, tv, true);

        // Because resolveAttribute was called with resolveRefs true, resourceId holds the final
        // drawable resource for the theme's pressed-state background.
        dropdownView.setBackgroundResource(tv.resourceId);

        int padding = DensityUtils.dpToPx(dropdownView.getContext(), 8);

        dropdownView.setPadding(padding, padding, padding, padding);
        this.dropdownButton.setLayoutParams(layoutParams);
        // GONE rather than INVISIBLE, so a hidden picker takes no space above the title.
        this.dropdownButton.setVisibility(
                                        showRepo
                                              ? View.VISIBLE
                                              : View.GONE);
        this.dropdownButton.setOnClickListener(
                new ActionClickListener(this, 0));
        layout.addView(this.dropdownButton);
        // LiveData delivers values only once the fragment reaches the started state, so the
        // observer runs after onCreateDialog returns, when all views below exist. Later setValue
        // calls from onRepoPicked deliver the new repository to the same observer.
        AddNoteLoadObserver loadObserver = new AddNoteLoadObserver(this,
                                                                             savedInstanceState,
                                                                             isSubFolder,
                                                                             showDateInTitle);
        this.repoLiveData.observe(this, loadObserver);
        this.repoLiveData.setValue(repoModel);
        // Child order in the layout is: repository dropdown, title, template checkbox, spinner,
        // then the scrolling variable fields.
        layout.addView(this.titleEditText);
        this.templateCheckBox = new CheckBox(this.requireContext());

        this.templateCheckBox.setText(R.string.dialog_add_note_template_text);
        // Stays hidden until onFilesScanned receives at least one template file.
        this.templateCheckBox.setVisibility(View.GONE);

        Context spinnerCtx = this.requireContext();
        MaterialSpinner spinner = new MaterialSpinner(spinnerCtx);

        this.templateSpinner = spinner;
        this.templateSpinner.setVisibility(View.GONE);
        // Caps the dropdown list at 256 dp so a long template list scrolls instead of filling the
        // screen.
        this.templateSpinner.setDropdownMaxHeight(DensityUtils.dpToPx(this.requireContext(), 256));

        // Wraps templateContainer so that a template with many variables gets a scrollable column
        // of fields.
        ScrollView scrollView = new ScrollView(this.requireContext());

        LinearLayout.LayoutParams scrollParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);

        scrollView.setLayoutParams(scrollParams);
        this.templateContainer = new LinearLayout(this.requireContext());

        LinearLayout.LayoutParams tempContLParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);

        this.templateContainer.setLayoutParams(tempContLParams);
        this.templateContainer.setOrientation(LinearLayout.VERTICAL);

        // When this is false, templateAdapter stays null and no scan is started here.
        if( ! isSubFolder && this.requireArguments().getBoolean("args-show-templates"))
        {
            // The adapter keeps a reference to templateNames, so later additions show up after
            // notifyDataSetChanged.
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this.requireContext(),
                                       android.R.layout.simple_spinner_dropdown_item,
                                       this.templateNames);

            this.templateAdapter = adapter;
            this.templateSpinner.setAdapter(adapter);
            this.templateSpinner.setOnItemSelectedListener(new TemplateSelectedListener(this));
            this.templateSpinner.setLayoutParams(layoutParams);
            this.templateCheckBox.setLayoutParams(layoutParams);
            layout.addView(this.templateCheckBox);
            layout.addView(this.templateSpinner);
            scrollView.addView(this.templateContainer);
            layout.addView(scrollView);
            filesTask.scanFiles(true);
        }

        // Registered before setChecked, so restoring a checked state runs the listener just as a
        // tap would. Restoring false from the default unchecked state changes nothing and fires
        // nothing.
        this.templateCheckBox.setOnCheckedChangeListener(
                new WordCountToggleListener(this,
                                                          0x000000001));
        this.templateCheckBox.setChecked(this.checkboxChecked);

        dialogBuilder.setView(layout);

        dialogBuilder.setPositiveButton(this.getString(R.string.dialog_btn_create), null);

        dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, new LogDialogActionListener(this, 1));

        AlertDialog dialog = dialogBuilder.create();

        BaseDialogFragment.setAdjustResize(dialog);
        dialog.setOnShowListener(new AddNoteShowListener(this, isSubFolder, showDateInTitle));

        return dialog;
    }

    /**
     * Clears and rebuilds templateContainer for the template selected by its title. Every variable
     * in the template content that is not one of the five automatic ones gets an EditText whose
     * hint is the raw match.
     */
    public final void updateTemplate(Object item) {
        this.currentTemplate = String.valueOf(item);
        this.currentFile = (FileItem) this.templates.stream().filter(new PredicateFilter(this, 1)).findFirst().orElse(null);
        // Old fields are removed first so that switching templates does not stack inputs from
        // several templates.
        this.templateContainer.removeAllViews();

        LinearLayout layout = this.templateContainer;
        String content = this.currentFile.getContent();

        if ( ! EditorTextUtils.isBlank(content)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DensityUtils.setMargins(this.requireContext(), layoutParams, 0, 0);

            // Case-insensitive ordering merges variables that differ only in case, keeping the
            // first spelling found. For example, "$Name$" and later "$name$" give one field, and
            // fields appear alphabetically rather than in document order.
            TreeSet<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            Matcher matcher = RegexPatterns.MarkdownSyntax.VARIABLE.pattern.matcher(content);

            // Collect the template variables that are not filled in automatically
            l1:
            while (matcher.find()) {
                String variable = matcher.group();
                if (!EditorTextUtils.isBlank(variable)) {
                    VariableExpander.TemplateVariable[] vars = new VariableExpander.TemplateVariable[]{VariableExpander.TemplateVariable.DEFAULT_TEXT, VariableExpander.TemplateVariable.FILENAME, VariableExpander.TemplateVariable.ID, VariableExpander.TemplateVariable.TITLE, VariableExpander.TemplateVariable.UUID};
                    // Every "$" is removed before comparing, so a match written as "$title$" is
                    // compared as "title".
                    String vv = variable.replace("$", "");

                    // Checks against the five automatic variables listed above; a hit jumps to the
                    // next regex match through the labelled continue, so set.add is skipped.
                    for (int i = 0; i < 5; i++) {
                        // String.matches treats vv as a pattern that must match the whole word, so
                        // a plain name is skipped only when it equals the word.
                        if (vars[i].word.matches(vv)) {
                            continue l1;
                        }
                    }
                    // The stored text keeps its "$" characters and becomes the field hint.
                    set.add(variable);
                }
            }

            for (String variable : set) {
                EditText textView = new EditText(this.requireContext());
                textView.setLayoutParams(layoutParams);
                textView.setHint(variable);
                layout.addView(textView);
            }
        }

    }

    /**
     * Receives the template files found in the ".templates" directory. An empty result hides and
     * unchecks the checkbox. Otherwise the files and their titles are appended, and one entry is
     * selected and expanded through updateTemplate.
     */
    @Override
    public final void onFilesScanned(ArrayList scanned)
    {
        ArrayList<FileItem> files = scanned;
        if (files.isEmpty())
        {
            this.templateCheckBox.setChecked(false);
            this.templateCheckBox.setVisibility(View.GONE);

            return;
        }
        // Files and titles are appended from the same list in the same order, which keeps the two
        // lists index-aligned.
        this.templates.addAll(files);

        List mapped = files.stream()
                                    .map(FileItem::getTitle)
                                    .toList();
        ArrayList<String> varNames = this.templateNames;

        varNames.addAll(mapped);
        this.templateAdapter.notifyDataSetChanged();
        this.templateCheckBox.setVisibility(View.VISIBLE);

        // A checked, non-blank restored template takes precedence over the default template
        // preference. A name that is not found falls back to the first entry.
        if (this.checkboxChecked && ! EditorTextUtils.isBlank(this.currentTemplate))
        {
            // indexOf returns -1 for a missing name, and max turns that into 0. For example, with
            // names ["a","b"] and a saved "c", the first entry "a" is selected.
            int index = Math.max(varNames.indexOf(this.currentTemplate), 0);
            this.templateSpinner.setSelectedIndex(index);
            this.updateTemplate(varNames.get(index));
        }
        else
        {
            FileItem template = this.getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate();
            int location = 0;

            // A configured default template checks the box and selects its title. Without one, the
            // variable area is hidden, but the first entry is still selected and expanded below.
            if (template != null)
            {
                location = varNames.indexOf(template.getTitle());
                // Fires the checkbox listener if the box was unchecked, the same as a user tap.
                this.templateCheckBox.setChecked(true);
            }
            else if (this.templateContainer.getVisibility() == View.VISIBLE)
            {
                this.templateContainer.setVisibility(View.GONE);
            }
            // Covers both no default (location stays 0) and a default whose title is not in the
            // list (-1 becomes 0).
            location = Math.max(location, 0);
            this.templateSpinner.setSelectedIndex(location);
            this.updateTemplate(varNames.get(location));
        }
    }

    /**
     * Error messages from the scan listener are logged and shown to the user as an error toast.
     */
    @Override
    public final void onMessage(String msg)
    {
        Timber.e(msg);
        this.showToastMessage(msg, "error");
    }

    /**
     * Only picks with origin "action-repository" are applied; any other origin is ignored.
     */
    @Override
    public final void onRepoPicked(RepositoryModel model,
                                   String subPath,
                                   String origin)
    {
        if (origin.equals("action-repository"))
        {
            // subFolder is assigned before setValue, so the path is already current when the
            // observer runs.
            this.subFolder = subPath;
            this.repoLiveData.setValue(model);
        }
    }

    /**
     * Writes the keys onCreateDialog reads back, plus "args-note-title". requestCode and noteType
     * are not saved because they are re-read from the arguments. A null repository serializes as
     * the JSON text null.
     */
    @Override
    public final void onSaveInstanceState(Bundle state)
    {
        Gson mapper = new Gson();
        RepositoryModel current = this.repoLiveData.getValue();
        String repoModelJson = mapper.toJson(current);

        state.putString("args-repo-model", repoModelJson);
        state.putString("args-sub-folder", this.subFolder);
        state.putString("args-note-title", this.titleEditText.getText().toString());
        state.putBoolean("args-checkbox", this.templateCheckBox.isChecked());
        state.putString("args-current-template", this.currentTemplate);
        super.onSaveInstanceState(state);
    }

    /**
     * Pairs with onStop, which removes the same listener from the same task. The null check covers
     * calls before onCreateDialog has run.
     */
    @Override
    public final void onStart()
    {
        super.onStart();

        ScanFilesTask task = this.fileTask;

        if(task != null)
        {
            task.addListener(this);
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        ScanFilesTask task = this.fileTask;

        if(task != null)
        {
            task.removeListener(this);
        }
    }

    /**
     * Reports the cancel to the host listener held by the base class.
     */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        listener.onCancelled();
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Hides the soft keyboard, using the title field as the focus anchor, once the dialog has
        // been dismissed.
        AndroidUtils.hideKeyboard(this.titleEditText);
    }

    /**
     * Groups the values that describe one request for this dialog: repository, sub-folder, title,
     * three display flags and note type.
     */
    public record NoteArgs(
            RepositoryModel repoModel,
            String subFolder,
            String noteTitle,
            boolean usePrefix,
            boolean showTemplates,
            boolean showRepo,
            String noteType) {
    }
}
