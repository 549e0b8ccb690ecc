/*
 * Runs one of two jobs chosen by mode, casting owner, payload and extra to the types that job
 * expects. A caller must pair each mode with matching objects, or run fails with a
 * ClassCastException. Mode 0 relays an entry change from a BibliographyFormatter to its listeners.
 * Any other mode builds the button list from AppPreferences: user buttons, copies of the catalog
 * groups not yet imported, then plugin buttons. Each button gets its stored sort value and enabled
 * flag, and the sorted list is posted to the presenter's views on mainExecutor.
 */
package org.eu.thedoc.bibtex.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import timber.log.Timber;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsPresenter;
import app.toolbar.SortOrderFunction;

public final class ButtonRefreshTask implements Runnable {
    public final Object payload;
    public final ListenerNotifier owner;
    public final Object extra;
    public final int mode;

    public ButtonRefreshTask(ListenerNotifier owner, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int taskMode = this.mode;
        Object extra = this.extra;
        Object payload = this.payload;
        ListenerNotifier owner = this.owner;
        switch(taskMode) {
            case 0:
                // Payload is the entry key and extra the model; each listener gets onEntryChanged
                // on the thread that runs this task.
                ListenerRegistry formatter = (BibliographyFormatter) owner;
                String id = (String) payload;
                BibTexModel model = (BibTexModel) extra;
                for (Iterator iterator = Collections.unmodifiableSet(formatter.listeners).iterator(); iterator.hasNext();) {
                    BibliographyFormatter.BibliographyListener listener = (BibliographyFormatter.BibliographyListener) iterator.next();
                    listener.onEntryChanged(id, model);
                }
                break;
            default:
                ListenerRegistry presenter = (ButtonsPresenter) owner;
                AppPreferences preferences = (AppPreferences) payload;
                ArrayList<ButtonModel> extraButtons = (ArrayList<ButtonModel>) extra;
                // formatter: off
                ArrayList<ButtonModel> buttons = new ArrayList<ButtonModel>();
                var sortOrder              = preferences.getButtonSortOrder();
                var disabledButtons        = preferences.getDisabledButtons();
                var userDefinedButtons     = preferences.getUserDefinedButtons();
                var buttonVersions         = preferences.getImportedButtonVersions();

                Timber.i(".plugin-buttons %s .user-buttons %s", extraButtons.size(), userDefinedButtons.size());
                // Add users defined buttons if not from any old version
                buttons.addAll(userDefinedButtons);
                // With no imported versions recorded, the user-defined buttons just added are
                // dropped again, so only catalog and plugin buttons remain.
                if (buttonVersions.isEmpty())
                    buttons.clear();

                // Add default buttons as per version
                var levels = ButtonCatalog.HeadingLevels.values;
                var buttonStash = new ArrayList<ButtonModel>();
                // Each catalog group is added only while its number, 1 to 9, is missing from the
                // imported versions. Example: versions {1, 2} add the download through draft
                // groups, seven in all, while an empty set adds all nine.
                if (!buttonVersions.contains(1))
                    buttonStash.addAll(ButtonCatalog.buttons);
                if (!buttonVersions.contains(2))
                    buttonStash.addAll(ButtonCatalog.scrollButtons);
                if (!buttonVersions.contains(3))
                    buttonStash.addAll(ButtonCatalog.downloadButtons);
                if (!buttonVersions.contains(4))
                    buttonStash.addAll(ButtonCatalog.syncAndFocusButtons);
                if (!buttonVersions.contains(5))
                    buttonStash.addAll(ButtonCatalog.listButtons);
                if (!buttonVersions.contains(6))
                    buttonStash.addAll(ButtonCatalog.quoteButtons);
                if (!buttonVersions.contains(7))
                    buttonStash.addAll(ButtonCatalog.metaKeysButtons);
                if (!buttonVersions.contains(8))
                    buttonStash.addAll(ButtonCatalog.colorButtons);
                if (!buttonVersions.contains(9))
                    buttonStash.addAll(ButtonCatalog.draftButtons);
                // Before sorting, the order is user, then catalog, then plugin buttons. List.sort
                // is stable, so equal sort keys keep this order. The catalog's models are shared by
                // every load, so copies are added: a rename or a sort position set on a shown button
                // never reaches the catalog, and a reset brings back its defaults.
                buttons.addAll(Arrays.asList(new Gson().fromJson(new Gson().toJson(buttonStash), ButtonModel[].class)));

                // plugin defined buttons
                buttons.addAll(extraButtons);

                // rearrange buttons by their sort order
                for (ButtonModel button : buttons) {
                    // A title found in the sort-order map puts its stored value into iconSize
                    // before sorting; titles not in the map keep the value they already had.
                    if (sortOrder.containsKey(button.title)) {
                        button.iconSize = (Integer) sortOrder.get(button.title);
                    }
                    // The enabled flag is recomputed on every load: true unless the title is in
                    // the disabled set.
                    button.enabled = !disabledButtons.contains(button.title);
                }
                // The list is sorted in place, and this same list object is then handed to every
                // view.
                buttons.sort(Comparator.comparingInt(new SortOrderFunction()));
                // formatter: on
                presenter.mainExecutor.execute(() -> {
                    for (Object listener : Collections.unmodifiableSet(presenter.listeners)) {
                        ((ButtonsPresenter.View) listener).showButtons(buttons);
                    }
                });
        }
    }
}
