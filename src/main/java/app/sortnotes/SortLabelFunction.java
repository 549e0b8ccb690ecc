/*
 * Raw Function chosen by kind. Kind 0 turns a NoteSortKey into its label string through the
 * Context source. Other kinds treat the source as a Map. For example, key "page" mapped to 2 gives
 * "page=2", and a missing key gives "page=null".
 */
package app.sortnotes;

import android.content.Context;

import java.util.Map;
import java.util.function.Function;


public final class SortLabelFunction implements Function {
    public final int kind;
    public final Object source;

    public SortLabelFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0: {
                NoteSortKey k = (NoteSortKey) value;
                return ((Context) this.source).getString(k.resId);
            }
        }
        Map map = (Map) this.source;
        String key = (String) value;
        // Other kinds pair a query key with its value from the map.
        return key + "=" + map.get(key);
    }
}
