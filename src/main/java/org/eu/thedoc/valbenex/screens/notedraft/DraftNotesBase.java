/*
 * Declares the two callbacks a draft screen sends to its listeners: an action on a draft, named by
 * a type string, and a search query.
 */
package org.eu.thedoc.valbenex.screens.notedraft;

import androidx.annotation.NonNull;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;

public abstract class DraftNotesBase extends BibTexScreenTarget<DraftNotesBase.DraftNotesListener> {

    public interface DraftNotesListener {
        void onItemAction(@NonNull NoteDraftModel note, @NonNull String type);
        void onSearchQuery(@NonNull String query);
    }
}
