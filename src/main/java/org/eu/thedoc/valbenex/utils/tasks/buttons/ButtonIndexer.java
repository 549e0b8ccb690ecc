/*
 * Splits a button list into three collections and hands them to the sorter's main executor. run
 * walks the list once, recording each title's position, keeping groups and non-plugin buttons, and
 * noting the titles of disabled non-group buttons, then posts a TaskRunnable built with kind 2.
 * Example: group "A", disabled plugin "B" and enabled "C" give titles {A=0, B=1, C=2}, kept [A, C]
 * and disabled [B].
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import filetasks.TaskRunnable;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ButtonIndexer implements Runnable {
    /* ===== Members ===== */

    public final ButtonsSorter presenter;
    /**
     * Raw list; every element must be a ButtonModel with a non-null type, or run throws.
     */
    public final ArrayList buttons;

    /* ===== Constructor. ===== */

    public ButtonIndexer(ButtonsSorter presenter, ArrayList buttons) {
        this.presenter = presenter;
        this.buttons = buttons;
    }

    /* ===== Runnable implementation. ===== */

    @Override
    public final void run() {
        ButtonsSorter presenter = this.presenter;

        // Position of each button by title.
        Map<String, Integer> indexedTitles = new LinkedHashMap<>();

        // Groups and non-plugin buttons.
        ArrayList<ButtonModel> indexedButtons = new ArrayList<>();

        // Titles of disabled buttons outside groups.
        ArrayList<String> disabledTitles = new ArrayList<>();

        for (int i = 0; i < buttons.size(); i++) {
            ButtonModel button = (ButtonModel) buttons.get(i);

            Timber.i("button %s:%s:%s",
                    i, button.title, button.enabled);

            // A repeated title keeps its first place in iteration order, but its value becomes the
            // later index.
            indexedTitles.put(button.title, i);

            // Groups never enter the disabled list, whatever their enabled flag.
            if (button.type.equals("type-group")) {
                indexedButtons.add(button);
            } else {
                if (!button.type.equals("type-plugin")) {
                    indexedButtons.add(button);
                }
                if (!button.enabled) {
                    disabledTitles.add(button.title);
                }
            }
        }

        presenter.mainExecutor.execute(
                new TaskRunnable(presenter, indexedTitles, indexedButtons, disabledTitles, 2));
    }
}
