package app.pagerange;

import tree.ParseTreeListener;

/**
 * Paired enter and exit callbacks, one pair per rule of the literal grammar, fired around each
 * matching node during a parse-tree walk. The methods take no arguments, so implementations never
 * see the node itself.
 */
public interface LiteralListener extends ParseTreeListener {
    void enterPhrase();

    void exitPhrase();

    void enterToken();

    void exitToken();

    void enterEscape();

    void exitEscape();

    void enterBrace();

    void exitBrace();

    void enterLiteral();

    void exitLiteral();

    void enterName();

    void exitName();

    void enterSeparator();

    void exitSeparator();

    void enterItem();

    void exitItem();

    void enterWord();

    void exitWord();

    void enterList();

    void exitList();
}
