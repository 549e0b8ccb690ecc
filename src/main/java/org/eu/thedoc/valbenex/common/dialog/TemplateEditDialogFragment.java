/*
 * Builds a dialog for adding or editing a text template, with a single-line title field, a
 * multi-line content field and a row of chips, one per template variable plus a custom one. The
 * template arrives as JSON under ARGS_TEMPLATE and is read back from saved state after recreation,
 * yet the add or edit heading always comes from the original arguments. Save and the neutral
 * button get no handler here, and a TemplateEditShowListener holding the fragment and that title
 * is set to run once the dialog shows. onSaveInstanceState writes the current field text back
 * under the same key, so edits survive recreation.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.ui.base.BaseDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import storage.FileItem;
import app.markdown.editor.DensityUtils;

public class TemplateEditDialogFragment extends CompositionDialogFragment<TemplateEditDialogFragment.TemplateEditCallback> {

    /**
     * Used for both the incoming argument and the saved state, so restore reads what
     * onSaveInstanceState wrote.
     */
    public static final String ARGS_TEMPLATE = "args-template-model";
    /**
     * Static and shared by every instance; each onCreateDialog puts the same seven keys again, and
     * since re-putting a key keeps its LinkedHashMap position, chip order stays fixed.
     */
    public static final LinkedHashMap snippetMap = new LinkedHashMap();
    /**
     * Assigned in onCreateDialog and read in onSaveInstanceState, so saving depends on the dialog
     * having been built first.
     */
    public EditText titleEdit, contentEdit;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Gson jsonMapper = new Gson();
        // Saved state wins over arguments, so text typed before a rotation comes back instead of
        // the original template.
        String templateJson = savedInstanceState == null ? requireArguments().getString(ARGS_TEMPLATE) : savedInstanceState.getString(ARGS_TEMPLATE);
        FileItem templateModel = jsonMapper.fromJson(templateJson, FileItem.class);

        // Read from the arguments, not the restored state, so a dialog opened to add stays titled
        // for adding even after the user typed a title and the state was saved.
        String title = (new Gson().fromJson(requireArguments().getString(ARGS_TEMPLATE), FileItem.class)).getTitle();

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // A null title means a new template: JSON with no title gives the add heading, while any
        // title, even an empty string, gives the edit heading.
        String templateButtonTitle = title == null
                ? getString(R.string.dialog_template_edit_title_add_template)
                : getString(R.string.dialog_template_edit_title_edit_template);

        builder.setTitle(templateButtonTitle);
        builder.setCancelable(true);

        titleEdit = new EditText(requireContext());
        titleEdit.setHint(getString(R.string.dialog_template_edit_text_view_title_hint));
        titleEdit.setText(templateModel.getTitle());
        titleEdit.setSingleLine();

        contentEdit = new EditText(requireContext());
        contentEdit.setHint(getString(R.string.dialog_template_edit_text_view_content_hint));
        contentEdit.setSingleLine(false);
        contentEdit.setText(templateModel.getContent());

        ChipGroup chipGroup = new ChipGroup(requireContext(), null);

        // DATE maps to a fixed pattern literal, the other variable chips use each variable's
        // regexExact string, and CUSTOM inserts a literal padded with spaces on both sides.
        snippetMap.put(VariableExpander.TemplateVariable.DATE.name(), "$$yyyyMMdd$$");
        snippetMap.put(VariableExpander.TemplateVariable.DEFAULT_TEXT.name(), VariableExpander.TemplateVariable.DEFAULT_TEXT.regexExact);
        snippetMap.put(VariableExpander.TemplateVariable.FILENAME.name(), VariableExpander.TemplateVariable.FILENAME.regexExact);
        snippetMap.put(VariableExpander.TemplateVariable.ID.name(), VariableExpander.TemplateVariable.ID.regexExact);
        snippetMap.put(VariableExpander.TemplateVariable.TITLE.name(), VariableExpander.TemplateVariable.TITLE.regexExact);
        snippetMap.put(VariableExpander.TemplateVariable.UUID.name(), VariableExpander.TemplateVariable.UUID.regexExact);
        snippetMap.put("CUSTOM", " $custom$ ");

        // Only keys are walked; each chip's click listener receives the key name, not the mapped
        // value.
        Iterator key = snippetMap.keySet().iterator();

        while (key.hasNext()) {
            // Inflating with a null parent drops the layout's own root layout params; the
            // ChipGroup gives the chip default ones when it is added.
            Chip chip = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_action,null);
            String keyValue = (String) key.next();
            chip.setText(keyValue);
            chip.setOnClickListener(new org.eu.thedoc.valbenex.common.dialog.TemplateInsertClickListener(this, keyValue));
            chipGroup.addView(chip);
        }

        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout rootLayout = new LinearLayout(requireContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // One params object is shared by all three children below, so changing it changes every
        // one of them.
        DensityUtils.setMargins(requireContext(), params, 8, 0);
        rootLayout.addView(titleEdit);
        rootLayout.addView(contentEdit);
        rootLayout.addView(chipGroup);

        scrollView.addView(rootLayout);
        builder.setView(scrollView);

        // Set after addView, each call replaces the params the LinearLayout assigned when the view
        // was added.
        titleEdit.setLayoutParams(params);
        contentEdit.setLayoutParams(params);
        chipGroup.setLayoutParams(params);

        // With a null listener the button still closes the dialog by default until something else
        // takes over its clicks.
        builder.setPositiveButton(getString(R.string.action_save), null);
        // Cancel is the only button given a handler at build time.
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel), new org.eu.thedoc.valbenex.common.dialog.TemplateEditCancelListener(this));

        builder.setNeutralButton(getString(R.string.dialog_template_edit_button_show_template), null);

        AlertDialog create = builder.create();
        BaseDialogFragment.setAdjustResize(create);
        AlertDialog alertDialog = create;

        // The show listener gets the title read from arguments, the same value that picked the
        // heading.
        alertDialog.setOnShowListener(new org.eu.thedoc.valbenex.common.dialog.TemplateEditShowListener(this, title));

        return create;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        // Only title and content are kept; the item is rebuilt from the fields' current text.
        FileItem item = new FileItem(titleEdit.getText().toString(), contentEdit.getText().toString());

        state.putString(ARGS_TEMPLATE, new Gson().toJson(item));
        super.onSaveInstanceState(state);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * onCancel has an empty default, so implementers override it only when they need it.
     */
    public interface TemplateEditCallback {

        void onTemplateSaved(FileItem model);

        void onTemplateRenamed(FileItem template, String title);

        default void onCancel() {
        }
    }


}
