package themes;

import androidx.sqlite.db.SimpleSQLiteQuery;

import androidx.paging.PagingSource;

import kotlin.jvm.functions.Function0;

import org.eu.thedoc.markdown.models.MarkdownStyle;

/**
 * A function implementation that builds a raw SQL query for searching and sorting
 * markdown themes and runs it through the theme DAO.
 * <p>
 * This class uses the search criteria and reverse sort order stored in the parent
 * {@code ThemeSearch} object to generate the SQL query.
 */
public final class ThemeQuery implements Function0<PagingSource<Integer, MarkdownStyle>> {

    /**
     * Reference to the {@code ThemeSearch} owner instance.
     * This is necessary to access the current search criteria and the current sort order.
     */
    public final ThemeSearch owner;

    /**
     * Creates a new {@code ThemeQuery} instance.
     *
     * @param owner The {@link ThemeSearch} that holds the search state and DAO reference.
     */
    public ThemeQuery(ThemeSearch owner) {
        this.owner = owner;
    }

    /**
     * Constructs the raw SQL query based on the current search criteria and sort order,
     * and passes it to the DAO.
     *
     * @return The result of the DAO's observeAll for the built query.
     */
    @Override
    public PagingSource<Integer, MarkdownStyle> invoke() {
        StringBuilder stringBuilder = new StringBuilder();

        // 1. Base SELECT statement
        stringBuilder.append("SELECT * FROM thememodel");

        String[] args = new String[0];

        // 2. Add search criteria (WHERE clause) if criteria is provided
        String criteria = owner.criteria;
        // criteria must not be null, or length() throws. An empty string leaves out the WHERE
        // clause, so every theme is listed.
        if (criteria.length() > 0) {
            // Match the 'name' column against a bound LIKE pattern
            String criteria1 = owner.criteria;
            stringBuilder.append(" WHERE name LIKE ?");
            // The text is bound as a parameter, not spliced into the SQL, so quotes in it cannot
            // change the statement. % and _ still act as LIKE wildcards. For "dark" the argument
            // is "%dark%".
            args = new String[]{"%" + criteria1 + "%"};
        }

        // 3. Add sort order (ORDER BY clause)
        stringBuilder.append(" ORDER BY  name  COLLATE NOCASE ");
        Boolean reverse = owner.reverse;
        // The sort flag must be set first. A null value throws IllegalStateException naming the
        // property.
        if (reverse == null) {
            throw new IllegalStateException("Property mReverse should be initialized before get.");
        }
        // The sort is case-insensitive on name, and true gives Z to A.
        stringBuilder.append(reverse.booleanValue() ? " DESC " : " ASC ");

        // 4. Build the query object and execute it via the DAO
        String queryString = stringBuilder.toString();
        SimpleSQLiteQuery rawQuery = new SimpleSQLiteQuery(queryString, args);

        return owner.modelDao.observeAll(rawQuery);
    }
}
