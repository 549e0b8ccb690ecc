package formatting;

/**
 * Turns a text into a search term: a phrase in double quotes (inner quotes doubled), with an
 * optional wildcard before and/or after it.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text, boolean wildcardBefore, boolean wildcardAfter) {
        return (wildcardBefore ? "*" : "") + "\"" + text.replace("\"", "\"\"") + "\"" + (wildcardAfter ? "*" : "");
    }
}
