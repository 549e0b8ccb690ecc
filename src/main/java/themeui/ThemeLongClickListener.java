package themeui;

import android.view.View;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.ThemeListAdapter;

/**
 * Long click listener for theme items in the adapter.
 * <p>
 * This class implements {@link View.OnLongClickListener} to handle long press
 * events on theme items. When long pressed, it notifies the adapter's listener via the
 * {@link ThemeListAdapter.ThemeItemListener#onThemeMenuClicked(MarkdownStyle)} method.
 *
 * @see View.OnLongClickListener
 * @see ThemeListAdapter
 */
public final class ThemeLongClickListener implements View.OnLongClickListener {

    /**
     * Reference to the parent adapter that owns this listener.
     * <p>
     * Used to access the list adapter's listener callback for theme menu events.
     */
    public final ThemeListAdapter owner;

    /**
     * The theme associated with this long click listener.
     */
    public final MarkdownStyle theme;

    /**
     * Creates a new ThemeLongClickListener.
     *
     * @param owner The parent ThemeListAdapter whose listener is notified
     * @param theme The markdown theme associated with this click event
     */
    public ThemeLongClickListener(ThemeListAdapter owner, MarkdownStyle theme) {
        this.owner = owner;
        this.theme = theme;
    }

    /**
     * The long press is forwarded to onThemeMenuClicked with the theme bound at construction. The
     * adapter's listener must be a ThemeItemListener, or the cast throws.
     */
    @Override
    public boolean onLongClick(View view) {
        ((ThemeListAdapter.ThemeItemListener) owner.extra).onThemeMenuClicked(theme);
        // Returning true marks the long click as consumed, so Android does not also deliver a
        // click for the same press.
        return true;
    }
}
