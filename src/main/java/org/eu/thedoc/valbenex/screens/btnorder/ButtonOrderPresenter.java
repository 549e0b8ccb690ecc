/*
 * Declares the presenter base for the button order screen and the callbacks its view receives for
 * editing, grouping, column counts, icon numbers and new user buttons.
 */
package org.eu.thedoc.valbenex.screens.btnorder;

import app.ui.base.BibTexScreenTarget;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public abstract class ButtonOrderPresenter extends BibTexScreenTarget<ButtonOrderPresenter.ButtonOrderView> {

    public interface ButtonOrderView {

        void onButtonEdit(
                int pos,
                ButtonModel model
        );

        void onColumnsRequested(
                int pos,
                ButtonModel model
        );

        void onAddGroup();

        void onIntegerInput(int count);

        void onAddUserButton();
    }
}
