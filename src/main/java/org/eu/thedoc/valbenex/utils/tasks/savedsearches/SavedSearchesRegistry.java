/*
 * A ListenerNotifier typed to the base Listener interface, with no members of its own.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SavedSearchesRegistry extends ListenerNotifier<ListenerNotifier.Listener> {
}
