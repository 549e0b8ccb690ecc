/*
 * Node type whose optional chars go to the parent constructor. Its l0 returns the shared r_2.i
 * array itself, not a new one.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;

public final class SimpleTextNode extends r_2 {
    public SimpleTextNode() {
    }

    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return r_2.i;
    }

    public SimpleTextNode(b_2 chars) {
        super(chars);
    }
}
