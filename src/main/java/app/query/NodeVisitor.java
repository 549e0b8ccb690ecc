/*
 * Callback pair that receives a node and its depth during a tree walk.
 */
package app.query;

import app.dom.Node;

public interface NodeVisitor {
    void head(Node node, int depth);
    void tail(Node node, int depth);
}
