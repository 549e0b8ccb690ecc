/*
 * Handles a tap on a meta-key button. Modifier keys toggle their bit in the adapter's
 * modifierState and their selected look, while navigation keys send a key through the note
 * screen's keySender. The mask is updated first, based on the selected flag before it flips; then
 * the flag is flipped and the row redrawn. Arrow keys check isShiftOnly and send a shifted key
 * only when shift is the sole active modifier.
 */
package app.toolbar;

import timber.log.Timber;

import android.view.KeyEvent;
import android.view.View;

import app.viewholder.ImageButtonViewHolder;


import org.eu.thedoc.valbenex.databases.models.SelectableItem;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class MetaKeyClickListener implements View.OnClickListener {
    public final MetaKeyAdapter adapter;
    public final ImageButtonViewHolder holder;
    public final SelectableItem item;

    public MetaKeyClickListener(MetaKeyAdapter adapter, ImageButtonViewHolder holder, SelectableItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so it reflects the row's current place in the list
        // rather than its place at bind time.
        int position = this.holder.getBindingAdapterPosition();
        Timber.i("handleKeyClick %s", Integer.valueOf(position));
        // Selecting adds the key's mask to modifierState; deselecting takes it out again.
        if (!this.item.selected) {
            String key = this.item.key;
            // getClass forces a null check, so a null key throws before the switch.
            key.getClass();
            // Modifier masks are KeyEvent's meta state flags.
            switch (key) {
                case "meta-key-ctrl":
                    // Besides setting the bit, this records the position under the key through
                    // putIfAbsent.
                    this.adapter.addModifier(KeyEvent.META_CTRL_ON, position, "meta-key-ctrl");
                    break;
                case "meta-key-alt":
                    this.adapter.addModifier(KeyEvent.META_ALT_ON, position, "meta-key-alt");
                    break;
                case "meta-key-shift":
                    this.adapter.addModifier(KeyEvent.META_SHIFT_ON, position, "meta-key-shift");
                    break;
            }
        } else {
            // Deselecting clears only the bit; the key's entry in metaKeyCodes stays.
            switch (this.item.key) {
                case "meta-key-ctrl":
                    this.adapter.modifierState &= ~KeyEvent.META_CTRL_ON;
                    break;
                case "meta-key-alt":
                    this.adapter.modifierState &= ~KeyEvent.META_ALT_ON;
                    break;
                case "meta-key-shift":
                    this.adapter.modifierState &= ~KeyEvent.META_SHIFT_ON;
                    break;
            }
        }
        MetaKeyAdapter metaKeyAdapter = this.adapter;
        NoteEditFragment noteEditFragment = metaKeyAdapter.noteScreen;
        // The redraw and the shift checks go through the fragment's metaKeyAdapter field.
        MetaKeyAdapter keyAdapter = noteEditFragment.metaKeyAdapter;
        String key = this.item.key;
        key.getClass();
        // Keys matching no case do nothing here.
        switch (key) {
            case "meta-key-ctrl":
            case "meta-key-alt":
            case "meta-key-shift":
                // Flipping after the mask update keeps the two in step: the first tap sets the bit
                // and selected, and the second clears both.
                this.item.selected = !this.item.selected;
                keyAdapter.notifyItemChanged(position);
                break;
            case "meta-key-home":
                // Non-modifier keys leave modifierState and the selection unchanged.
                noteEditFragment.keySender.sendKey(KeyEvent.KEYCODE_MOVE_HOME);
                break;
            case "meta-key-end":
                noteEditFragment.keySender.sendKey(KeyEvent.KEYCODE_MOVE_END);
                break;
            case "meta-key-pg-up":
                noteEditFragment.keySender.sendKey(KeyEvent.KEYCODE_PAGE_UP);
                break;
            case "meta-key-pg-down":
                noteEditFragment.keySender.sendKey(KeyEvent.KEYCODE_PAGE_DOWN);
                break;
            case "meta-key-arrow-left":
                // isShiftOnly is true only when the shift mask alone is set.
                if (keyAdapter.isShiftOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(KeyEvent.KEYCODE_DPAD_LEFT);
                } else {
                    // This branch is also reached when ctrl or alt is on together with shift, for
                    // example state 0x1001, because isShiftOnly is then false.
                    metaKeyAdapter.noteScreen.keySender.sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
                }
                break;
            case "meta-key-arrow-right":
                if (keyAdapter.isShiftOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
                break;
            case "meta-key-arrow-up":
                if (keyAdapter.isShiftOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(KeyEvent.KEYCODE_DPAD_UP);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(KeyEvent.KEYCODE_DPAD_UP);
                }
                break;
            case "meta-key-arrow-down":
                if (keyAdapter.isShiftOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(KeyEvent.KEYCODE_DPAD_DOWN);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
                }
                break;
        }
    }
}
