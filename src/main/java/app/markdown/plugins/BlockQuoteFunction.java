/*
 * A replacement function whose behaviour is picked by mode. Mode 0 ignores the match it is given
 * and returns an empty string; any other mode strips a leading "> " from each line of a string.
 */
package app.markdown.plugins;

import java.util.function.Function;
import java.util.regex.Matcher;

public final class BlockQuoteFunction implements Function {

    public final int mode;

    public BlockQuoteFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0: {
                Matcher matcher = (Matcher) o;
                return "";
            }
            case 1:
            default: {
                String text = (String) o;
                // The multiline flag makes ^ match after every line break, so "> a\n> b" becomes
                // "a\nb".
                return text.replaceAll("(?m)^> ", "");
            }
        }
    }
}
