/*
 * Passes the bound attribute to the adapter's extra object for deletion on click; that extra
 * object must be an AttributeActionListener, or the cast throws.
 */
package dialogs;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecAdapter;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

public final class YamlClickListener implements View.OnClickListener {

    public final BriteTecAdapter adapter;
    public final YamlAttributeModel item;

    public YamlClickListener(final BriteTecAdapter adapter, final YamlAttributeModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ((BriteTecAdapter.AttributeActionListener) adapter.extra).onDelete(item);
    }
}
