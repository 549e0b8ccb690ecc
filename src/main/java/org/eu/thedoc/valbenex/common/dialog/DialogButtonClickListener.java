/*
 * One click handler serves two unrelated buttons, and the action code given at construction
 * decides which. Action 0 validates the template edit dialog's fields and saves or renames the
 * template. Any other code asks the button order views for a column choice on one row and then
 * closes that row. The three untyped fields hold the objects each branch casts them to, so callers
 * must pass them in the order the chosen branch expects.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderPresenter;
import storage.FileItem;
import ui.btnorder.ButtonOrderAdapter;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * 0 selects the template branch, and every other value falls through to the button order
     * branch.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogButtonClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // first is the template fragment, second the template id (null for a new template)
                // and third the dialog to dismiss on success; a mismatch throws
                // ClassCastException.
                TemplateEditDialogFragment templateEditDialogFragment = (TemplateEditDialogFragment) this.first;
                String templateId = (String) this.second;
                DialogInterface dialogInterface = (DialogInterface) this.third;
                String title = templateEditDialogFragment.titleEdit.getText().toString();
                String content = templateEditDialogFragment.contentEdit.getText().toString();
                // The title is checked before the content, so when both are empty only the title
                // gets an error and focus; returning without dismissing keeps the dialog open for
                // correction.
                if (title.isEmpty()) {
                    templateEditDialogFragment.titleEdit.setError(templateEditDialogFragment.getString(R.string.dialog_template_edit_text_view_title_error));
                    templateEditDialogFragment.titleEdit.requestFocus();
                    return;
                } else if (content.isEmpty()) {
                    templateEditDialogFragment.contentEdit.setError(templateEditDialogFragment.getString(R.string.dialog_template_edit_text_view_content_error));
                    templateEditDialogFragment.contentEdit.requestFocus();
                    return;
                } else {
                    FileItem fileItem = new FileItem(title, content);
                    // A non-null id means an existing template, reported as renamed under that id;
                    // a null id reports a new save.
                    if (templateId != null) {
                        Timber.i("update > %s ", title);
                        templateEditDialogFragment.listener.onTemplateRenamed(fileItem, templateId);
                    } else {
                        Timber.i("save > %s ", title);
                        templateEditDialogFragment.listener.onTemplateSaved(fileItem);
                    }
                    // The dialog is dismissed only after the listener has been told, so a failed
                    // validation never closes it.
                    dialogInterface.dismiss();
                    return;
                }
            default:
                // first is the adapter, second the row's view holder and third that row's button
                // model.
                ButtonOrderAdapter buttonOrderAdapter = (ButtonOrderAdapter) this.first;
                RecyclerView.ViewHolder viewHolder = (ButtonOrderAdapter.ButtonViewHolder) this.second;
                ButtonModel buttonModel = (ButtonModel) this.third;
                ButtonOrderPresenter buttonOrderPresenter = buttonOrderAdapter.host.outer;
                // The position is read at click time, so it reflects moves since binding; it is
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                int position = viewHolder.getBindingAdapterPosition();
                // Every registered view hears the request before the swipe helper closes the row
                // with this title.
                Iterator it = Collections.unmodifiableSet(buttonOrderPresenter.listeners).iterator();
                while (it.hasNext()) {
                    ((ButtonOrderPresenter.ButtonOrderView) it.next()).onColumnsRequested(position, buttonModel);
                }
                // The swipe helper is told which row to close by the model's title, not by
                // position.
                buttonOrderAdapter.swipeHelper.close(buttonModel.title);
                return;
        }
    }
}
