/*
 * Declares a screen target whose registered listeners receive three attribute actions: create from
 * an attribute, submit a query, and search by an attribute.
 */
package org.eu.thedoc.valbenex.screens.britetec;

import app.ui.base.BibTexScreenTarget;

import org.eu.thedoc.valbenex.databases.models.YamlKeyFrequency;

public abstract class BriteTecPresenter extends BibTexScreenTarget<BriteTecPresenter.OnAttributeActionListener> {

    public interface OnAttributeActionListener {

        void onCreateNoteFromAttribute(YamlKeyFrequency item);

        boolean onQuerySubmit(String text);

        void onAttributeSearch(YamlKeyFrequency item);
    }
}
