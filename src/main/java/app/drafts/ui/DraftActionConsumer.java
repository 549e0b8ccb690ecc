/*
 * Binds one draft and an action name so the pair can be passed to forEach over the draft view's
 * listeners. Each listener gets onItemAction with the same two values.
 */
package app.drafts.ui;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesBase;

/**
 * Hands one draft action to a listener of the draft view.
 */
public final class DraftActionConsumer implements Consumer<DraftNotesBase.DraftNotesListener> {
    public final NoteDraftModel note;
    public final String type;

    public DraftActionConsumer(NoteDraftModel note, String type) {
        this.note = note;
        this.type = type;
    }

    @Override
    public void accept(DraftNotesBase.DraftNotesListener listener) {
        listener.onItemAction(note, type);
    }
}
