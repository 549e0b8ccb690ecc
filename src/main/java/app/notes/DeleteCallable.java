package app.notes;

/**
 * The editor state slot of AppServices; nothing reads it yet.
 */
public final class DeleteCallable {
}
