/*
 * Tells RecyclerView's DiffUtil how to compare AppIconAlias items: two are the same item when
 * their class names match, and have the same contents when equals also matches the icon id. Any
 * other element type fails the cast.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class AppIconDiffCallback
        extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
	public final boolean areContentsTheSame(Object obj, Object obj2) {
        return ((org.eu.thedoc.valbenex.databases.models.AppIconAlias)obj).equals((org.eu.thedoc.valbenex.databases.models.AppIconAlias)obj2);
    }

    @Override
	public final boolean areItemsTheSame(Object obj, Object obj2) {
        return ((org.eu.thedoc.valbenex.databases.models.AppIconAlias)obj).className.equals(((org.eu.thedoc.valbenex.databases.models.AppIconAlias)obj2).className);
    }
}
