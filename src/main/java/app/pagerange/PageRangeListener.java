package app.pagerange;

import tree.ParseTreeListener;

/**
 * Callbacks fired around pages and range nodes during a tree walk.
 */
public interface PageRangeListener extends ParseTreeListener {
    void enterPages();

    void enterRange();

    void exitPages();

    void exitRange();
}
