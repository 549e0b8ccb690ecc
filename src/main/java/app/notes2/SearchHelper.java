package app.notes2;

/**
 * The search helper slot of AppServices; nothing reads it yet.
 */
public final class SearchHelper {
}
