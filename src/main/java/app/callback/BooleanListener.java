/*
 * Callback that receives the new checked state when something is toggled.
 */
package app.callback;

public interface BooleanListener {
    void onToggled(boolean isChecked);
}
