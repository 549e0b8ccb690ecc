/*
 * Runs one of two click actions chosen by kind, each pairing target with a model. Kind 0 writes a
 * ButtonModel back to the markdown-buttons dialog. Any other kind passes a StorageModel to a
 * storage item listener.
 */
package app.toolbar;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final java.lang.Object target;
    /**
     * Holds the model the click acts on; its concrete type must match kind, or the cast in onClick
     * throws.
     */
    public final org.eu.thedoc.basemodule.common.BaseModel recyclerViewAdapter;

    public ActionClickListener(java.lang.Object o, org.eu.thedoc.basemodule.common.BaseModel baseModel, int kind) {
        this.kind = kind;
        this.target = o;
        this.recyclerViewAdapter = baseModel;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0: {
                org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment) this.target;
                org.eu.thedoc.valbenex.databases.models.ButtonModel action = (org.eu.thedoc.valbenex.databases.models.ButtonModel) this.recyclerViewAdapter;
                // Undo of a delete: the deleted button is written back.
                fragment.onButtonModelChanged(action);
                return;
            }
            default: {
                // Every kind other than 0 lands here.
                org.eu.thedoc.storage.screens.StorageAdapter.ItemActionListener listener2 = (org.eu.thedoc.storage.screens.StorageAdapter.ItemActionListener) this.target;
                app.storage.StorageModel model = (app.storage.StorageModel) this.recyclerViewAdapter;
                listener2.onItemClick(model);
                return;
            }
        }
    }
}
