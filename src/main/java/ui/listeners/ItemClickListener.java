/*
 * Click handler shared by two adapters, where the type code decides how owner and item are cast.
 * With type 0 it selects a repository in RepositoryAdapter and reports the click to that adapter's
 * listener. Any other type asks the BriteTecAdapter listener to edit a YAML attribute. The
 * adapter's extra field must hold the matching listener interface, or the cast throws.
 */
package ui.listeners;

import android.view.View;

import filterlist.ModelAdapter;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecAdapter;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;
import org.eu.thedoc.valbenex.screens.repository.RepositoryAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final ModelAdapter owner;
    public final BaseModel item;

    public ItemClickListener(ModelAdapter owner, BaseModel model, int type) {
        this.type = type;
        this.owner = owner;
        this.item = model;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0 -> {
                RepositoryAdapter adapter = (RepositoryAdapter) owner;
                RepositoryModel repositoryModel = (RepositoryModel) item;
                // The selection is updated before the listener is told, so the listener runs after
                // selectRepo has been called with the new id.
                adapter.selectRepo(repositoryModel.getId());
                ((RepositoryAdapter.Listener) adapter.extra).onItemClick(repositoryModel);
            }
            // Every type except 0 goes here, so the owner must then be a BriteTecAdapter.
            default -> {
                BriteTecAdapter adapter = (BriteTecAdapter) owner;
                YamlAttributeModel attributeModel = (YamlAttributeModel) item;
                ((BriteTecAdapter.AttributeActionListener) adapter.extra).onEdit(attributeModel);
            }
        }
    }
}
