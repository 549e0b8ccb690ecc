package app.notes.breadcrumbs;


import java.io.Serializable;

/**
 * A call held for later: the notes list's delayed single tap on the add button runs
 * client.dispatchAction(builder); a second tap in time runs eventMap instead. (The shrinker had merged a datatransport metrics mapper into this class; that
 * library part is not the app's and is left out.)
 */
public final class LogEventsCursorMapper {
    public final Object client;

    public final Serializable eventMap;

    public final Object builder;


    public LogEventsCursorMapper(Object object, Serializable serializable, Object object2) {
        this.client = object;
        this.eventMap = serializable;
        this.builder = object2;
    }
}
