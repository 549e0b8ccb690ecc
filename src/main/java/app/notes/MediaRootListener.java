package app.notes;

/**
 * The note exporter slot of AppServices; nothing reads it yet.
 */
public final class MediaRootListener {
}
