package search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns typed search text into a full-text MATCH expression: each plain word becomes a quoted term
 * (with a trailing * for a prefix search), while quoted phrases, the operators of SearchOperators
 * and column filters such as tags:x stay as typed.
 */
public final class FtsQueryFormatter {

    private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|\\S+");

    private FtsQueryFormatter() {
    }

    /**
     * prefix adds * to each plain word; sqlLiteral wraps the result in single quotes (inner ones
     * doubled) so it can be put into SQL as is. Blank text gives "".
     */
    public static String format(String text, boolean prefix, boolean sqlLiteral) {
        if (text == null || text.isBlank()) {
            return "";
        }
        List<String> terms = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text.trim());
        while (matcher.find()) {
            String token = matcher.group();
            if ((token.length() > 1 && token.startsWith("\"") && token.endsWith("\""))
                    || SearchOperators.operators.contains(token) || token.contains(":")) {
                terms.add(token);
            } else {
                terms.add("\"" + token.replace("\"", "") + "\"" + (prefix ? "*" : ""));
            }
        }
        String query = String.join(" ", terms);
        return sqlLiteral ? "'" + query.replace("'", "''") + "'" : query;
    }
}
