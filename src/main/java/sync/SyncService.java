package sync;

/**
 * Holds the app-wide sync notifier. Screens read it as {@code syncProvider.instance} and cast it to
 * SyncContextTask, so the value must be set before any screen asks.
 */
public final class SyncService {
    public Object instance;
}
