/*
 * Several adapters share one click listener. The constructor stores an adapter, the clicked item
 * and a mode. onClick switches on the mode to decide what the click does with that item.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.fonts.screens.FontAdapter;
import org.eu.thedoc.valbenex.common.dialog.log.LogDialogFragment;

import app.markdown.editor.Clipboards;
import fontdata.FontModel;

/**
 * Mode 0 expects the log adapter with a String line, 1 the font adapter with a FontModel, and any
 * other value the BibTex adapter with a String. A mismatch throws ClassCastException.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter holder;
    public final Object data;

    public ItemClickListener(RecyclerView.Adapter holder, Object data, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                LogAdapter adapter = (LogAdapter) holder;
                // The log dialog is reached through the adapter's presenter, whose options field
                // holds the fragment. Its context is needed for the clipboard call.
                LogDialogFragment logDialog = adapter.presenter.options;
                String item = (String) data;
                // The whole raw log line is copied, time prefix included, because LogAdapter
                // passes the unsplit string as data.
                Clipboards.copyToClipboard(logDialog.requireContext(), item, false);
                break;
            case 1:
                FontAdapter fontAdapter = (FontAdapter) holder;
                FontModel font = (FontModel) data;
                ((FontAdapter.FontItemListener) fontAdapter.extra).onItemMenu(v, font);
                break;
            default:
                BibTexAdapter bibTexAdapter = (BibTexAdapter) holder;
                String bibTexItem = (String) data;
                ((BibTexAdapter.BibTexAdapterListener) bibTexAdapter.extra).onOpenRequested(bibTexItem);
        }
    }
}
