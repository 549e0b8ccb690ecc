/*
 * Routes a click to one of four actions, chosen by the integer mode given at construction, with
 * target cast to the type that action needs. Mode 0 tells each MainMenuView listener of a
 * MainActivityView that the recycle bin was clicked. Any mode other than 0, 1 or 2 tells each
 * ButtonOrderView listener of a ButtonOrderScreen to add a group. Modes 1 and 2 preview a text
 * snippet or a template: the entered text has its variables expanded against a sample note, and
 * the result is shown in a text dialog. When the input check fails, an info message is shown
 * instead.
 */
package app.notes.ui;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.TemplateEditDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderPresenter;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderScreen;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import io.ValidationUtils;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * The type of target depends on mode. A target of the wrong type for its mode throws
     * ClassCastException when clicked.
     */
    public final Object target;
    public final int mode;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                // recycle bin entry of the left drawer
                MainActivityView mainView = (MainActivityView) target;
                for (Iterator iterator = Collections.unmodifiableSet(mainView.listeners).iterator(); iterator.hasNext();) {
                    MainMenuPresenter.MainMenuView listener = (MainMenuPresenter.MainMenuView) iterator.next();
                    listener.onRecycleBinClicked();
                }
                break;
            case 1:
                TextSnippetEditDialogFragment snippetDialog = (TextSnippetEditDialogFragment) target;
                // Both the trigger text and the expansion must be non-empty. The trigger text
                // becomes the preview dialog's title, and only the expansion has its variables
                // expanded.
                if (!(ValidationUtils.isEmpty(snippetDialog.expanderInput)) && !ValidationUtils.isEmpty(snippetDialog.expansionInput)) {
                    String expandedSnippet = VariableExpander.expandVariables(
                            snippetDialog.expansionInput.getText().toString(),
                            Note.createSample(), true
                    );
                    snippetDialog.getComposition().fragmentComponents.getDialog().showTextDialog(snippetDialog.getParentFragmentManager(), snippetDialog.expanderInput.getText().toString(), expandedSnippet);
                } else {
                    snippetDialog.showInfoMessage("Fill text snippet first");
                }
                break;
            case 2:
                TemplateEditDialogFragment templateDialog = (TemplateEditDialogFragment) target;
                // Unlike mode 1, either field being non-empty is enough here. With only a title
                // filled in, the empty content is expanded and shown under that title.
                if (!ValidationUtils.isEmpty(templateDialog.titleEdit) || !ValidationUtils.isEmpty(templateDialog.contentEdit)) {
                    String expandedTemplate = VariableExpander.expandVariables(
                            templateDialog.contentEdit.getText().toString(),
                            Note.createSample(), true
                    );
                    templateDialog.getComposition().fragmentComponents.getDialog().showTextDialog(templateDialog.getParentFragmentManager(), templateDialog.titleEdit.getText().toString(), expandedTemplate);
                } else {
                    templateDialog.showInfoMessage(templateDialog.getString(R.string.dialog_template_edit_button_show_template_error));
                }
                break;
            // Every mode other than 0, 1 and 2, including negative ones, lands here.
            default:
                ButtonOrderScreen buttonOrderScreen = (ButtonOrderScreen) target;
                for (Iterator iterator = Collections.unmodifiableSet(buttonOrderScreen.listeners).iterator(); iterator.hasNext();) {
                    ButtonOrderPresenter.ButtonOrderView listener = (ButtonOrderPresenter.ButtonOrderView) iterator.next();
                    listener.onAddGroup();
                }
                break;
        }
    }

}
