/*
 * Caches the card, text and menu button views of the generic card item layout. inflate uses the
 * parent for layout params but does not attach the view, because RecyclerView adds item views
 * itself.
 */
package app.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.eu.thedoc.valbenex.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public final MaterialCardView cardView;
    public final TextView textView;
    public final AppCompatImageButton menuButton;

    public CardViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout lacks that id, so these fields depend on
        // the view passed in.
        this.cardView = itemView.findViewById(R.id.cardView_generic);
        this.textView = itemView.findViewById(R.id.cardview_tv_text);
        this.menuButton = itemView.findViewById(R.id.cardview_btn_menu);
    }

    public static CardViewHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        return new CardViewHolder(inflater.inflate(R.layout.cardview_generic_with_text_and_menu, parent, false));
    }
}
