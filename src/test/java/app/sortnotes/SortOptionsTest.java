package app.sortnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The sort dialog's choice: the stored key picks the query column, and two choices are the same
 * only when key, reverse, folders-first and bookmarks-on-top all match.
 */
public class SortOptionsTest {

    @Test
    public void storedKeyPicksTheColumnAndUnknownKeysSortByDate() {
        assertEquals("notemodel.title", NoteSortKey.findColumnById("1"));
        assertEquals("notemodel.modified_date", NoteSortKey.findColumnById("3"));
        assertEquals("notemodel.date", NoteSortKey.findColumnById("9"));
        assertEquals("notemodel.date", NoteSortKey.findColumnById(null));
    }

    @Test
    public void choicesDifferByEveryFlag() {
        SortOptions chosen = new SortOptions(1, true, false, true);
        assertEquals(chosen, new SortOptions(1, true, false, true));
        assertEquals(chosen.hashCode(), new SortOptions(1, true, false, true).hashCode());
        assertNotEquals(chosen, new SortOptions(1, true, true, true));
        assertNotEquals(chosen.hashCode(), new SortOptions(1, true, true, true).hashCode());
        assertNotEquals(chosen, new SortOptions(2, true, false, true));
        assertNotEquals(chosen, new SortOptions(1, false, false, true));
    }
}
