/*
 * Long-click handler whose kind picks the target. Kind 0 sends a FontModel to the font adapter's
 * FontItemListener and always consumes the event. Any other kind reads a list payload and lets the
 * BibTex listener decide, through its return value, whether the event is consumed.
 */
package screens;

import filterlist.ModelAdapter;

import fontdata.FontModel;

import java.util.List;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.fonts.screens.FontAdapter;

public final class LongClickHandler implements android.view.View.OnLongClickListener {
    public final int kind;
    public final ModelAdapter target;
    public final Object payload;

    public LongClickHandler(ModelAdapter target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        switch (this.kind) {
            case 0: {
                FontAdapter fontAdapter = (FontAdapter) this.target;
                FontModel font = (FontModel) this.payload;
                FontAdapter.FontItemListener fontListener = (FontAdapter.FontItemListener) fontAdapter.extra;
                fontListener.onItemLongClick(font);
                return true;
            }
            default: {
                BibTexAdapter bibTexAdapter = (BibTexAdapter) this.target;
                List list = (List) this.payload;
                // Only the list's first element is used, as a String; an empty list throws
                // IndexOutOfBoundsException.
                return ((BibTexAdapter.BibTexAdapterListener) bibTexAdapter.extra).onShortcutRequested((String) list.get(0));
            }
        }
    }
}
