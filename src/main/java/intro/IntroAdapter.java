/*
 * Shows a list of markdown strings, one per row, rendering each into a text view with Markwon. The
 * list is submitted once in the constructor and diffed by string equality.
 */
package intro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;

import filterlist.SubmitListAdapter;

import io.noties.markwon.Markwon;

public final class IntroAdapter extends SubmitListAdapter {

    public final Markwon listener;

    public IntroAdapter(ArrayList<String> strings, Markwon listener) {
        super(new StringDiffCallback());
        this.listener = listener;
        // Submitting here logs the size through SubmitListAdapter and starts the first diff before
        // any view is bound.
        submitList(strings);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        IntroViewHolder viewHolder = (IntroViewHolder) holder;
        String text = (String) getItem(pos);
        // Null items are skipped, so a recycled row keeps the text it showed before.
        if (text != null) {
            listener.setMarkdown(viewHolder.textView, text);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_intro_adapter, parent, false);
        return new IntroViewHolder(view);
    }

    public static final class IntroViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView textView;

        public IntroViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_view_intro_adapter_text_view);
        }
    }
}
