package themeui;

import android.view.View;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.ThemeListAdapter;

/**
 * Click listener for theme items in the adapter.
 * <p>
 * This class implements {@link View.OnClickListener} to handle short click
 * events on theme items. When clicked, it notifies the adapter's listener via the
 * {@link ThemeListAdapter.ThemeItemListener#onThemeLongPressed(MarkdownStyle)} method.
 *
 * @see ThemeListAdapter
 */
public final class ThemeClickListener implements View.OnClickListener {

    /**
     * Reference to the parent adapter that owns this listener.
     * <p>
     * Used to access the listener callback for theme click events.
     */
    public final ThemeListAdapter owner;

    /**
     * The theme associated with this click listener.
     */
    public final MarkdownStyle theme;

    /**
     * Creates a new ThemeClickListener.
     *
     * @param owner The parent ThemeListAdapter whose listener is notified
     * @param theme The markdown theme associated with this click event
     */
    public ThemeClickListener(ThemeListAdapter owner, MarkdownStyle theme) {
        this.owner = owner;
        this.theme = theme;
    }

    /**
     * A plain click is reported through onThemeLongPressed with the theme bound at construction.
     * The adapter's listener must be a ThemeItemListener, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((ThemeListAdapter.ThemeItemListener) owner.extra).onThemeLongPressed(theme);
    }
}
