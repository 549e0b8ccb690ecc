/*
 * Node type that passes its chars and list straight to its parent constructor, and whose l0
 * returns a new empty array on every call.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.d_2;
import com.vladsch.flexmark.util.sequence.b_2;

import java.util.List;

public final class ChildrenNode extends d_2 implements com.vladsch.flexmark.util.ast.b_2 {
    public ChildrenNode() {
    }

    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return new b_2[0];
    }

    public ChildrenNode(b_2 chars, List list) {
        super(chars, list);
    }
}
