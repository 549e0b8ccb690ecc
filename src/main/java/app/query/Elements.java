/*
 * A list of document elements with helpers to get the first item, read an attribute, copy the list
 * and run a selector query. A query is parsed once into an evaluator. Each element's subtree is
 * then walked with a transport that gathers matches, and the results are merged without
 * duplicates.
 */
package app.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import app.traversal.NodeTraversor;

import app.checks.Preconditions;

import app.transport.HttpTransport2;

import app.dom.HtmlDocument;

public final class Elements extends ArrayList<HtmlDocument> {

    public Elements() {
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    public Elements(Collection<HtmlDocument> elements) {
        super(elements);
    }

    public HtmlDocument first() {
        return isEmpty() ? null : get(0);
    }

    /**
     * Returns the value from the first element that has the key, or an empty string when no
     * element has it or the list is empty.
     */
    public String attributeValue(String attributeKey) {
        for (HtmlDocument element : this) {
            if (element.hasAttr(attributeKey))
                return element.attr(attributeKey);
        }
        return "";
    }

    @Override
    public Object clone() {
        // The clone holds the result of copy() for each element rather than the same references.
        Elements clone = new Elements(size());
        for (Object e : this)
            clone.add(((HtmlDocument) e).copy());
        return clone;
    }

    public Elements select(String query) {
        Preconditions.requireNotEmpty(query);
        Evaluator evaluator = QueryParser.parse(query);
        ArrayList<HtmlDocument> results = new ArrayList<>();
        // identity set so the same element found from several roots is added once
        IdentityHashMap<HtmlDocument, Boolean> seen = new IdentityHashMap<>();
        for (HtmlDocument root : this) {
            Preconditions.requireNotNull(evaluator);
            Preconditions.requireNotNull(root);
            Elements found = new Elements();
            NodeTraversor.traverse(new HttpTransport2(root, found, evaluator), root);
            for (HtmlDocument element : found) {
                if (!seen.containsKey(element)) {
                    results.add(element);
                    seen.put(element, Boolean.TRUE);
                }
            }
        }
        return new Elements(results);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object e : this) {
            // Elements are separated by a newline, with none before the first or after the last.
            if (sb.length() != 0)
                sb.append("\n");
            sb.append(((HtmlDocument) e).outerHtml());
        }
        return sb.toString();
    }

}
