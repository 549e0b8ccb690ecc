/*
 * Node type that hands its chars to the parent constructor. Its l0 returns the shared r_2.i array.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;

public final class PlainTextNode extends r_2 {
    public PlainTextNode() {
    }

    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return r_2.i;
    }

    public PlainTextNode(b_2 chars) {
        super(chars);
    }
}
