package app.search;

/**
 * Turns typed search text into the form used with the notes' full-text index (MATCH).
 */
public final class FtsQueryFormatter {

    private FtsQueryFormatter() {
    }

    /**
     * Trims the text and collapses its blanks to single spaces. With stripQuotes, double quotes
     * (FTS phrase syntax) are dropped so an unbalanced quote cannot break the MATCH expression;
     * with prefixMatch, each term also matches words that start with it ("not" finds "notes").
     */
    public static String format(String query, boolean prefixMatch, boolean stripQuotes) {
        if (query == null) return "";
        String text = stripQuotes ? query.replace("\"", "") : query;
        text = text.trim();
        if (text.isEmpty()) return "";
        String[] terms = text.split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (String term : terms) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(term);
            if (prefixMatch && !term.endsWith("*")) builder.append('*');
        }
        return builder.toString();
    }
}
