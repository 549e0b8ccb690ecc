/*
 * Non-final node type with a public mutable count field that nothing here reads or writes. Its l0
 * returns the shared r_2.i array.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.q_2;
import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;

public class CountedNode extends r_2 implements q_2 {
    public int count;

    public CountedNode() {
    }

    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return r_2.i;
    }

    public CountedNode(b_2 chars) {
        super(chars);
    }
}
