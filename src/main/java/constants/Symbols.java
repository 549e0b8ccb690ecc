package constants;

/**
 * Symbols a YAML attribute can be marked with inline in a note (for example "#tag" or "@name");
 * the attribute editor offers them as chips.
 */
public final class Symbols {

    public static final String[] VALUES = {"#", "@", "+", "!", "&", "~"};
}
