/*
 * Shows emojis as a filterable grid of buttons. Each row inflates a button layout and binds the
 * emoji's text, description and tooltip, and a click passes that emoji to the Consumer given at
 * construction. EmojiDiffCallback lets list updates keep rows whose emoji text matches, and
 * EmojiToStringFunction supplies the text the filter matches against.
 */
package app.emoji;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import filterlist.FilterableListAdapter;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eu.thedoc.valbenex.R;

import emoji.Emoji;

public final class EmojiAdapter extends FilterableListAdapter<Emoji, EmojiAdapter.EmojiButtonHolder> {

    /**
     * Receives the emoji of whichever button was clicked and is set once in the constructor.
     */
    public final Consumer<Emoji> listener;

    public EmojiAdapter(Consumer<Emoji> itemClickListener) {
        super(new EmojiDiffCallback());
        this.listener = itemClickListener;
    }

    @Override
    public final EmojiButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_adapter_item_view_button, parent, false));
    }

    @Override
    public final Function<Emoji, String> getTextExtractor() {
        // A new function object is returned on each call, and filtering compares each emoji's
        // toString output.
        return new EmojiToStringFunction();
    }

    @Override
    public final void onBindViewHolder(EmojiButtonHolder emojiButtonHolder, int position) {
        Emoji emoji = getItem(position);
        // A null item leaves the recycled button with its previous text, size and click listener.
        if (emoji != null) {
            String description = emoji.description;
            AppCompatButton appCompatButton = emojiButtonHolder.button;
            appCompatButton.setContentDescription(description);
            TooltipCompat.setTooltipText(appCompatButton, description);
            appCompatButton.setText(emoji.text);
            // The lambda captures this position's emoji, so a recycled holder gets a new listener
            // on each bind.
            appCompatButton.setOnClickListener(v -> listener.accept(emoji));
            // 24sp follows the user's font scale.
            appCompatButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        }
    }

    public static final class EmojiButtonHolder extends RecyclerView.ViewHolder {

        public final AppCompatButton button;

        public EmojiButtonHolder(View view) {
            super(view);
            this.button = (AppCompatButton) view.findViewById(R.id.emoji_adapter_item_view_button);
        }
    }
}
