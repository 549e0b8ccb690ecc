/*
 * Adapts paged markdown styles into cards that show each style's name, using selectedTextColor for
 * the card whose name equals selectedTheme and defaultTextColor for all others. Each bound card
 * gets click, long-click and menu-button listeners that carry the adapter and the style.
 * Placeholder rows, which have a null item, are cleared and get no listeners.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import filterlist.ModelAdapter;

import app.viewholder.CardViewHolder;

import themeui.ThemeClickListener;
import themeui.ThemeLongClickListener;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.SelectableClickListener;

public final class ThemeListAdapter extends ModelAdapter<MarkdownStyle, RecyclerView.ViewHolder, Object> {

    /**
     * Both colors stay 0 until they are set, because int fields default to 0.
     */
    public int defaultTextColor;
    public int selectedTextColor;
    /**
     * Compared with Objects.equals, so a null value matches only styles whose name is also null.
     */
    public String selectedTheme;

    public ThemeListAdapter(LayoutInflater inflater, Object listener) {
        super(inflater, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return CardViewHolder.inflate(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder vw = (CardViewHolder) holder;
        View cardView = vw.cardView;
        TextView textView = vw.textView;

        // getItem can return null for a row whose page is not loaded yet.
        MarkdownStyle item = getItem(position);
        // A null item clears the recycled row's previous text and listeners.
        if (item == null) {
            textView.setText(null);
            cardView.setOnClickListener(null);
            cardView.setOnLongClickListener(null);
            vw.menuButton.setOnClickListener(null);
            return;
        }

        String theme = item.getName();

        textView.setText(theme);
        textView.setTextColor(
                Objects.equals(theme, selectedTheme) ? selectedTextColor : defaultTextColor);
        cardView.setOnClickListener(new ThemeClickListener(this, item));

        cardView.setOnLongClickListener(new ThemeLongClickListener(this, item));
        vw.menuButton.setOnClickListener(new SelectableClickListener(1, this, item));
    }

    public interface ThemeItemListener {

        void onThemeSelected(@NonNull MarkdownStyle themeModel);

        void onThemeLongPressed(@NonNull MarkdownStyle themeModel);

        void onThemeMenuClicked(@NonNull MarkdownStyle themeModel);
    }
}
