/*
 * Holds one menuOwner object that serves two roles. onNavigationItemSelected casts it to the note
 * edit fragment and maps the share, info, search and draft buttons to their actions. g() casts it
 * to a Class. A given instance can therefore fill only one of the two roles without a
 * ClassCastException.
 */
package app.callbacks;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import actions.ActionRunnable;
import ui.HostCallbacks;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ShareNoteDialogFragment;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class MenuItemHandler implements NavigationBarView.OnItemSelectedListener, q9.g {
    public final Object menuOwner;

    public MenuItemHandler(Object menuOwner) {
        this.menuOwner = menuOwner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        NoteEditFragment fragment = (NoteEditFragment) this.menuOwner;
        HostCallbacks host = fragment.host;
        int itemId = menuItem.getItemId();
        // Share opens its dialog directly, while info, search and draft go through host.runAction
        // with the flags false and true.
        if (itemId == R.id.button_share) {
            ShareNoteDialogFragment.show(fragment.dialogManager, fragment.notebook, fragment.note, new NoteActionCallback(fragment, 0));
            return true;
        }
        if (itemId == R.id.button_info) {
            host.runAction(new com.google.android.material.timepicker.e_2(fragment, 1), false, true);
            return true;
        }
        if (itemId == R.id.button_search) {
            host.runAction(new NoteMenuAction(fragment, 0), false, true);
            return true;
        }
        if (itemId == R.id.button_draft) {
            // Draft runs its action but falls through to return false, unlike the other three
            // buttons, so the bar does not mark it as selected.
            host.runAction(new ActionRunnable(fragment, 1), false, true);
        }
        return false;
    }

    @Override
    public Object g() {
        Class type = (Class) this.menuOwner;
        try {
            return q9.n_2.a.a(type);
        } catch (Exception e) {
            // Any exception is rethrown as a RuntimeException whose message names the type, with
            // the original kept as the cause.
            throw new RuntimeException(androidx.lifecycle.y0_2.c(type, "Unable to create instance of ",
                    ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."),
                    e);
        }
    }
}
