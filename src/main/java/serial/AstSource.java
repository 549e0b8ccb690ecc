/*
 * Exposes two getters: a flexmark AST node and a Source.
 */
package serial;

import com.vladsch.flexmark.util.ast.n_2;

import lookup.Source;

public interface AstSource {
    n_2 getNode();

    Source getSource();
}
