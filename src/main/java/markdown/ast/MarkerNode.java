/*
 * Node type with only the default constructor, implementing k_2 and j_2. Its l0 returns the shared
 * r_2.i array.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.j_2;
import com.vladsch.flexmark.util.ast.k_2;
import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;

public final class MarkerNode extends r_2 implements k_2, j_2 {
    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return r_2.i;
    }
}
