package app.search;

import search.SearchOperators;

/**
 * Turns typed search text into the form used with the notes' full-text index (MATCH).
 */
public final class FtsQueryFormatter {

    private FtsQueryFormatter() {
    }

    /**
     * Trims the text and collapses its blanks to single spaces; blank text gives "". With
     * prefixMatch, each term that is not an operator (NOT, OR, AND, NEAR, in capitals) also matches words that
     * start with it ("not" finds "notes"). With sqlLiteral, the result is a quoted SQL string
     * ('...', inner quotes doubled) to put right after MATCH.
     */
    public static String format(String query, boolean prefixMatch, boolean sqlLiteral) {
        if (query == null) return "";
        String text = query.trim();
        if (text.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (String term : text.split("\\s+")) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(term);
            boolean operator = SearchOperators.operators.contains(term);
            if (prefixMatch && !operator && !term.endsWith("*") && !term.endsWith("\"")) {
                builder.append('*');
            }
        }
        String expression = builder.toString();
        return sqlLiteral ? "'" + expression.replace("'", "''") + "'" : expression;
    }
}
