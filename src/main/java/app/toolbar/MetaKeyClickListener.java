package app.toolbar;

import timber.log.Timber;

import android.view.View;

import app.viewholder.ImageButtonViewHolder;


import org.eu.thedoc.valbenex.databases.models.SelectableItem;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Modifier keys toggle their selection; the other keys send one key code to the note screen.
 */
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
        int position = this.holder.getBindingAdapterPosition();
        Timber.i("handleKeyClick %s", Integer.valueOf(position));
        // A mask is added only while the item is unselected. Deselecting leaves its bit in
        // modifierState.
        if (!this.item.selected) {
            String str = this.item.key;
            // A null key throws here, before either switch.
            str.getClass();
            // Modifier masks follow KeyEvent's meta state: ctrl 4096, alt 2, shift 1.
            switch (str) {
                case "meta-key-ctrl":
                    this.adapter.addModifier(4096, position, "meta-key-ctrl");
                    break;
                case "meta-key-alt":
                    this.adapter.addModifier(2, position, "meta-key-alt");
                    break;
                case "meta-key-shift":
                    this.adapter.addModifier(1, position, "meta-key-shift");
                    break;
            }
        }
        MetaKeyAdapter metaKeyAdapter = this.adapter;
        NoteEditFragment noteEditFragment = metaKeyAdapter.noteScreen;
        // The modifier checks below read the note screen's metaKeyAdapter, not this.adapter.
        MetaKeyAdapter keyAdapter = noteEditFragment.metaKeyAdapter;
        String str2 = this.item.key;
        str2.getClass();
        switch (str2) {
            case "meta-key-ctrl":
            case "meta-key-alt":
            case "meta-key-shift":
                // The flip happens after the mask step, so the check above saw the old selection.
                this.item.selected = !this.item.selected;
                keyAdapter.notifyItemChanged(position);
                break;
            case "meta-key-home":
                // Navigation keys leave modifier selection unchanged.
                noteEditFragment.keySender.sendKey(122);
                break;
            case "meta-key-end":
                noteEditFragment.keySender.sendKey(123);
                break;
            case "meta-key-pg-up":
                noteEditFragment.keySender.sendKey(92);
                break;
            case "meta-key-pg-down":
                noteEditFragment.keySender.sendKey(93);
                break;
            case "meta-key-arrow-left":
                // isCtrlOnly is true only when bit 1 alone is set, the mask added for
                // meta-key-shift.
                if (keyAdapter.isCtrlOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(21);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(21);
                }
                break;
            case "meta-key-arrow-right":
                if (keyAdapter.isCtrlOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(22);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(22);
                }
                break;
            case "meta-key-arrow-up":
                if (keyAdapter.isCtrlOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(19);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(19);
                }
                break;
            case "meta-key-arrow-down":
                if (keyAdapter.isCtrlOnly()) {
                    metaKeyAdapter.noteScreen.keySender.sendShiftedKey(20);
                } else {
                    metaKeyAdapter.noteScreen.keySender.sendKey(20);
                }
                break;
        }
    }
}
