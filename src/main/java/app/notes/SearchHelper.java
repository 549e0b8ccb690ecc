package app.notes;

/**
 * The search helper slot of AppServices; nothing reads it yet.
 */
public final class SearchHelper {
}
