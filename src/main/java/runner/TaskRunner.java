package runner;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * App-wide registry whose executor runs background tasks and whose listeners hear of them.
 */
public final class TaskRunner extends ListenerRegistry<Object> {
}
