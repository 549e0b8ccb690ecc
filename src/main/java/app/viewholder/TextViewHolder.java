/*
 * Keeps the single text view of a generic text row, found once when the holder is created so
 * binding skips the lookup.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textview_generic_tv);
    }
}
