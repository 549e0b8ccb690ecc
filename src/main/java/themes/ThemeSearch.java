package themes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;

import references.CallableRef;
import references.DelegatePropertyRef;

import reflection.MutablePropertyInfo;

import state.SyncLock;

import v1.CacheConfig;

/**
 * Holds the state for searching and querying markdown style themes from the database.
 * <p>
 * This class keeps the name criteria, the ascending/descending sort flag and
 * the markdown style data access object used by {@link ThemeQuery}.
 *
 * @see org.eu.thedoc.basemodule.common.ListenerNotifier
 */
public final class ThemeSearch extends ListenerNotifier<Object> {

    public final CacheConfig cache = new CacheConfig(60, 60, Integer.MAX_VALUE, Integer.MIN_VALUE);

    /**
     * Holder of the reverse sort flag ("mReverse"), described by {@link #properties}.
     */
    public final SyncLock reverse = new SyncLock(2);

    /**
     * Describes the "mReverse" property. ThemeQuery reads entry 0 only to name it in its error
     * when the flag is unset.
     */
    public static final MutablePropertyInfo<Object>[] properties;

    static {
        // "getMReverse()Z" is the getter's JVM signature: it takes no arguments and returns
        // boolean.
        var property = new DelegatePropertyRef(CallableRef.Unbound.INSTANCE, ThemeSearch.class, "mReverse", "getMReverse()Z", 0);
        properties = new MutablePropertyInfo[]{property};
    }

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
