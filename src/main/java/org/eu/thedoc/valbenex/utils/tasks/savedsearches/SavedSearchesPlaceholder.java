/*
 * An empty final class; SavedSearchesComponents creates one instance.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

public final class SavedSearchesPlaceholder {
}
