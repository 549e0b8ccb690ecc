package themes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;

import androidx.paging.PagingConfig;

/**
 * Holds the state for searching and querying markdown style themes from the database.
 * <p>
 * This class keeps the name criteria, the ascending/descending sort flag and
 * the markdown style data access object used by {@link ThemeQuery}.
 *
 * @see org.eu.thedoc.basemodule.common.ListenerNotifier
 */
public final class ThemeSearch extends ListenerNotifier<ListenerNotifier.Listener> {

    public final PagingConfig cache = new PagingConfig(60, 60, true, 180, Integer.MAX_VALUE, Integer.MIN_VALUE);

    /**
     * The reverse sort flag ("mReverse"); ThemeQuery refuses to run while it is unset.
     */
    public Boolean reverse;

    /**
     * Data access object for markdown themes.
     * <p>
     * Used to query the underlying database for markdown style models.
     */
    public MarkdownStyleDao modelDao;

    /**
     * Current search criteria string.
     * <p>
     * When non-empty, filters themes by matching this string against theme names.
     * Empty string returns all themes.
     */
    public String criteria;

}
