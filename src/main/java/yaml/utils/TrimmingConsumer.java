/*
 * Collects the text of each JSON node it is given into a list, trimmed of surrounding whitespace.
 */
package yaml.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class TrimmingConsumer implements Consumer {
    public final ArrayList list;

    public TrimmingConsumer(ArrayList list) {
        this.list = list;
    }

    @Override
    public void accept(Object t) {
        JsonNode node = (JsonNode) t;
        if (node != null) {
            // Null nodes are skipped. A text node holding "  apa " adds "apa".
            String s = node.asText("").trim();
            list.add(s);
        }
    }
}
