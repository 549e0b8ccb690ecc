/*
 * Observer used in two roles selected by mode. In mode 1 it receives undo availability and mirrors
 * it onto the undo button of a toolbar button adapter, redrawing only that row when the state
 * changes. In any other mode it receives the recent notes and rebuilds the activity's recent-notes
 * menu, with one always-shown action item per note backed by a custom TextView.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import app.toolbar.ButtonGroupAdapter;
import app.notes.ui.MainActivityView;
import timber.log.Timber;

/**
 * Mode 1 syncs the undo button's enabled state, and any other value
 * rebuilds the recent-notes menu.
 */
public final class MenuUpdateObserver implements Observer {

    public final Object owner;
    public final int mode;

    public MenuUpdateObserver(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.mode) {
            // Mode 0 (the note screen's pinned list) has no pinned adapter in any file; it is not observed here.
            case 1: {
                ButtonGroupAdapter group = (ButtonGroupAdapter) owner;
                Boolean enabled = (Boolean) value;

                List items = group.getCurrentList();
                // The undo button is found once, by type "type-custom" and extra "undo", and
                // cached in pendingItem. If several buttons match, the last one wins; if none
                // matches, nothing changes.
                if (group.pendingItem == null) {
                    for (Object item : items) {
                        ButtonModel button = (ButtonModel) item;
                        if (button.type.equals("type-custom") && button.extra.equals("undo")) {
                            group.pendingItem = button;
                        }
                    }
                }

                // Comparing first avoids redrawing the row when the state is unchanged. The row
                // position is the cached button's index in the adapter's current list.
                if (group.pendingItem != null && group.pendingItem.enabled != enabled) {
                    group.pendingItem.enabled = enabled;
                    group.notifyItemChanged(items.indexOf(group.pendingItem));
                }
            }
            break;
            default: {
                MainActivity activity = (MainActivity) owner;
                MainActivityView mainViews = activity.mainViews;
                List<Note> notes = (List<Note>) value;

                Menu menu = mainViews.recentNotesMenu;
                menu.clear();
                for (Note note : notes) {
                    // Items have no title. The note title is shown by the action view set below,
                    // and that view's tag holds the Note itself.
                    MenuItem item = menu.add(R.id.group_recent_notes, Menu.NONE, 1, null);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    TextView textView = new TextView(mainViews.rootView.getContext());
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setText(note.title);
                    textView.setCompoundDrawablePadding(mainViews.smallPadding);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    textView.setTag(note);
                    textView.setFocusable(false);
                    Context context = mainViews.rootView.getContext();
                    Drawable drawable = note.createIcon(context);
                    // setCompoundDrawablesRelative uses the drawable's existing bounds, so they
                    // are set here to an iconSize square first.
                    drawable.setBounds(0, 0, mainViews.iconSize, mainViews.iconSize);
                    textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    item.setActionView(textView);
                }

                Timber.i(".populate-recent-notes %s", notes.size());
            }
            break;

        }
    }
}
