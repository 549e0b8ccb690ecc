/*
 * Callback that receives a NamedValue whenever the watched item changes.
 */
package app.callback;

import data.items.NamedValue;

public interface ItemListener {
    void onChanged(NamedValue NamedValue2);
}
