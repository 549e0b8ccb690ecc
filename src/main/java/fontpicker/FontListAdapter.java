/*
 * List adapter for font files in the selection dialog. Each row shows the file's title drawn in
 * its own typeface, plus a delete icon. Tapping the title saves the choice using the listener's
 * data and closes the dialog. Tapping the icon deletes the file through FontItemClickListener.
 */
package fontpicker;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.drawables.TextIconDrawable;
import app.viewholder.TextWithImageViewHolder;
import filterlist.SubmitListAdapter;
import iconfont.FontTag;
import java.io.File;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import storage.FileItem;

public final class FontListAdapter extends SubmitListAdapter<FileItem, RecyclerView.ViewHolder> {
    public final FontSelectDialogFragment.Listener listener;
    public final LayoutInflater inflater;

    /**
     * Rows are diffed with FileItem.diffCallback.
     */
    public FontListAdapter(LayoutInflater inflater, FontSelectDialogFragment.Listener listener) {
        super(FileItem.diffCallback);
        this.listener = listener;
        this.inflater = inflater;
    }

    /**
     * The view type is ignored: every row gets the same text-and-image holder with a delete icon.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return TextWithImageViewHolder.inflate(inflater, viewGroup, true,
                new TextIconDrawable(inflater.getContext(), new FontTag("miro delete")));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextWithImageViewHolder t = (TextWithImageViewHolder) holder;

        AppCompatTextView textView = t.textView;
        FileItem item = getItem(position);
        // A null item leaves the row unbound.
        if (item == null) return;

        // The URI's path is read as a local file path for loading the typeface.
        File file = new File(item.getUri().getPath());
        // A file that cannot be loaded as a font throws here; the error is logged and the title is
        // still set.
        try {
            textView.setTypeface(Typeface.createFromFile(file));
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }

        textView.setText(item.getTitle());
        // Tapping the title selects the font; tapping the icon goes to the delete handler (its
        // kind 0).
        textView.setOnClickListener(v -> {
            // The choice is saved before the listener hears of it and before the dialog is closed.
            listener.fontHelper.saveFont(listener.fontName, item.getTitle(), item.getUri().getPath());
            FontSelectDialogFragment fragment = listener.fragment;
            fragment.listener.onFontImported(item, listener.fontName);
            fragment.dismiss();
        });
        t.imageView.setOnClickListener(new FontItemClickListener(this, item, 0));
    }
}
