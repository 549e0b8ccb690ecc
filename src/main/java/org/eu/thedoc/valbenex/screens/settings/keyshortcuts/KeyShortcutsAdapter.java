/*
 * Fills a RecyclerView of keyboard shortcuts from the KeyModel items that ModelAdapter's getItem
 * returns. Each row shows the model's name and a label. The label is built from the modifier bits
 * in rank, followed by the name of the key code stored in version. A tap on the card goes to the
 * adapter's extra listener. A long press goes to a ShortcutLongClickListener built from this
 * adapter and the row's model.
 */
package org.eu.thedoc.valbenex.screens.settings.keyshortcuts;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import filterlist.ModelAdapter;
import app.keyshortcuts.ShortcutLongClickListener;
import app.markdown.editor.KeyCodeNames;

import java.util.HashMap;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

/**
 * Binds each KeyModel row: the name as the title and a modifier-plus-key label as the shortcut.
 */
public final class KeyShortcutsAdapter extends ModelAdapter<KeyModel, RecyclerView.ViewHolder, Object> {

    public KeyShortcutsAdapter(LayoutInflater inflater, Object clickListener) {
        super(inflater, clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortcutViewHolder(inflater.inflate(R.layout.cardview_key_shortcut, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) holder;
        KeyModel noteKey = getItem(position);

        // A null item clears the holder's previous content and listeners.
        if (noteKey != null) {
            TextView titleView = shortcutViewHolder.titleView;
            View cardView = shortcutViewHolder.cardView;

            titleView.setText(noteKey.name);

            TextView shortcutView = shortcutViewHolder.shortcutView;

            StringBuilder shortcutString = new StringBuilder();

            // Modifiers always print in the order Ctrl, Alt, Shift, whatever the bit order. For
            // example, a rank with META_CTRL_ON and META_SHIFT_ON set gives "Ctrl + Shift + "
            // ahead of the key name.
            if ((noteKey.rank & KeyEvent.META_CTRL_ON) != 0) {
                shortcutString.append("Ctrl + ");
            }

            if ((noteKey.rank & KeyEvent.META_ALT_ON) != 0) {
                shortcutString.append("Alt + ");
            }

            if ((noteKey.rank & KeyEvent.META_SHIFT_ON) != 0) {
                shortcutString.append("Shift + ");
            }

            // The shared key-name table is filled the first time a row is bound while it is still
            // empty.
            HashMap<Integer, String> nameByKeyCode = KeyCodeNames.nameByKeyCode;
            if (nameByKeyCode.isEmpty()) {
                KeyCodeNames.buildKeyCodeMaps();
            }

            // A key code with no entry in the table appends the text "null", because StringBuilder
            // prints a null String that way.
            shortcutString.append(nameByKeyCode.get(noteKey.version));

            shortcutView.setText(shortcutString.toString());

            // The adapter's extra is cast to ItemClickListener only when the card is tapped, so a
            // listener of the wrong type fails then with a ClassCastException, not at bind time.
            cardView.setOnClickListener(v -> ((ItemClickListener) extra).onItemClick(noteKey));
            cardView.setOnLongClickListener(new ShortcutLongClickListener(this, noteKey));
        } else {
            shortcutViewHolder.titleView.setText(null);
            shortcutViewHolder.shortcutView.setText(null);
            shortcutViewHolder.cardView.setOnClickListener(null);
            shortcutViewHolder.cardView.setOnLongClickListener(null);
        }
    }

    public static interface ItemClickListener {
        void onItemClick(KeyModel noteKey);
    }

    /**
     * Caches the card and both text views, so binding does no view lookups.
     */
    public static final class ShortcutViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView cardView;
        public final TextView titleView;
        public final TextView shortcutView;

        public ShortcutViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cardView);
            this.titleView = view.findViewById(R.id.tv_title);
            this.shortcutView = view.findViewById(R.id.tv_shortcut);
        }
    }
}
