/*
 * Notifier over the base Listener type, with no callbacks or state of its own.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ObjectEventSource extends ListenerNotifier<ListenerNotifier.Listener> {
}
