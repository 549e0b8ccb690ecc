/*
 * Declares a single callback, onChanged, that takes no arguments and returns nothing.
 */
package app.events;

public interface ChangeListener {
    void onChanged();
}
