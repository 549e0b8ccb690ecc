/*
 * Click handler for a row's icon; kind 0 deletes a font file, and any other kind reports a style
 * choice.
 */
package fontpicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.bibtex.screens.styles.StyleAdapter;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.valbenex.R;
import storage.FileItem;

public final class FontItemClickListener implements View.OnClickListener {
    public final int kind; public final RecyclerView.Adapter adapter; public final Object payload;

    /**
     * Takes adapter, payload and kind in that order, unlike ActionClickListener, whose constructor
     * takes kind first.
     */
    public FontItemClickListener(RecyclerView.Adapter adapter,
            Object payload,
            int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Needs a FontListAdapter and a FileItem; the file is reached through its URI as a
            // single document.
            case 0: {
                FontListAdapter adapter = (FontListAdapter) this.adapter;
                FileItem item = (FileItem) payload;
                FontSelectDialogFragment fragment = adapter.listener.fragment;
                androidx.documentfile.provider.DocumentFile documentFile = DocumentFiles.fromSingleUri(fragment.requireContext(), item.getUri());
                // The toast and reload happen only for a non-null document file where both exists()
                // and delete() return true. Otherwise the click does nothing visible.
                if (documentFile != null && documentFile.exists() && documentFile.delete()) {
                    timber.log.Timber.i("deleted font uri %s", documentFile.getUri());

                    fragment.showInfoMessage(fragment.getString(R.string.toast_success));
                    // A new file scan starts after the deletion.
                    fragment.task.scanFiles(false);
                }
            } break;
            // Any other kind needs a StyleAdapter and a ThemeModel. The adapter's extra must
            // implement AdapterListener, or a ClassCastException is thrown.
            default: {
                StyleAdapter adapter = (StyleAdapter) this.adapter;
                ThemeModel model = (ThemeModel) payload;
                ((StyleAdapter.AdapterListener) adapter.extra).onStyleClick(model);
            } break;
        }
    }
}
