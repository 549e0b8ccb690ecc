/*
 * Click listener that dispatches on kind to one of five screens held as target. The branches open
 * a text color picker for the tag widget, validate and save a YAML attribute, show a note copy
 * popup, submit a passcode, or reset BibTeX styles. Each branch casts target to its screen type,
 * so a handler built with the wrong kind fails with a ClassCastException on click.
 */
package app.listeners;

import timber.log.Timber;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.io.IOException;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteMenuItemClickListener;
import org.eu.thedoc.valbenex.common.dialog.britetec.YamlAttributeEditDialog;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.screens.PasscodeActivity;
import org.eu.thedoc.valbenex.widgets.launcher.tags.TagWidgetConfigurationFragment;

import assets.AssetInstaller;

import fileops.FileDeleter;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TagWidgetConfigurationFragment target = (TagWidgetConfigurationFragment) this.target;
                {
                    // The clicked view's id and its String tag go to the picker along with the
                    // text color argument key.
                    DialogLauncher.showColorPickerDialog(target.getChildFragmentManager(), view.getId(), (String) view.getTag(), "args-text-color");
                }
                break;
            }
            case 1: {
                YamlAttributeEditDialog target = (YamlAttributeEditDialog) this.target;
                {
                    // Inputs are trimmed, so "  title " is stored as "title", and a field holding
                    // only spaces counts as empty.
                    String key = target.nameInput.getText().toString().trim();
                    String value = target.propertyInput.getText().toString().trim();
                    boolean isSymbol = target.symbolsCheckBox.isChecked();
                    // Checks run in order and stop at the first failure: empty name, then empty
                    // value when not a symbol, then no chip checked when a symbol. Only a form
                    // that passes all three is saved and dismissed.
                    if (key.isEmpty()) {
                        target.nameInput.setError(target.getString(R.string.dialog_yaml_attribute_edit_error_name_is_empty));
                    } else if (value.isEmpty() && !isSymbol) {
                        target.propertyInput.setError(target.getString(R.string.dialog_yaml_attribute_edit_error_yaml_property_is_empty));
                    } else if (target.symbolChipGroup.getCheckedChipIds().isEmpty() && isSymbol) {
                        target.showErrorMessage(target.getString(R.string.dialog_yaml_attribute_edit_error_no_symbol_selected));
                    } else {
                        YamlAttributeModel model = target.yamlModel;
                        model.key = key;
                        // For a symbol attribute, value and description keep what the model
                        // already holds; otherwise value is cleared and the typed text goes into
                        // description.
                        if (!isSymbol) {
                            model.value = "";
                            model.description = value;
                        }
                        target.listener.onAttributeSaved(model);
                        target.dismiss();
                    }
                }
                break;
            }
            case 2: {
                NoteBottomSheetDialogFragment target = (NoteBottomSheetDialogFragment) this.target;
                {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    popup.getMenuInflater().inflate(R.menu.menu_popup_note_copy, popup.getMenu());
                    // Menu item clicks go to a NoteMenuItemClickListener bound to the sheet.
                    popup.setOnMenuItemClickListener(new NoteMenuItemClickListener(target));
                    popup.show();
                }
                break;
            }
            case 3: {
                PasscodeActivity target = (PasscodeActivity) this.target;
                {
                    int i = PasscodeActivity.DEFAULT_STATE;
                    target.submitPasscode();
                }
                break;
            }
            default: {
                BibTexStyleDialogFragment target = (BibTexStyleDialogFragment) this.target;
                {
                    Context context = target.requireContext();
                    // The styles live in the ".styles" directory under the app's internal files
                    // directory.
                    File directory = new File(context.getFilesDir(), ".styles");
                    // An IOException here is only logged. The reset still goes on to reinstall the bundled styles and a
                    // forced refresh.
                    if (directory.exists()) {
                        try {
                            FileDeleter.deleteDirectory(directory);
                            Object[] params = new Object[0];
                            Timber.i("resetStyles::success", params);
                        } catch (IOException e) {
                            Timber.e(e);
                        }
                    }
                    new AssetInstaller(target.requireContext()).installStyles();
                    target.styleTasks.scanTask.scanFiles(true);
                }
                break;
            }
        }
    }
}
