/*
 * Node type holding prefix, text and suffix fields, with H and getText setting and reading text.
 */
package markdown.ast;

import com.vladsch.flexmark.util.ast.g;
import com.vladsch.flexmark.util.ast.q_2;
import com.vladsch.flexmark.util.ast.r_2;
import com.vladsch.flexmark.util.sequence.b_2;

public final class TextSegmentsNode extends r_2 implements g, q_2 {
    public b_2 prefix;
    public b_2 suffix;
    public b_2 text;

    @Override // com.vladsch.flexmark.util.ast.g
    public final void H(b_2 text) {
        this.text = text;
    }

    @Override // com.vladsch.flexmark.util.ast.g
    public final b_2 getText() {
        return this.text;
    }

    /**
     * Builds a new array in prefix, text, suffix order on each call. Entries stay null until their
     * fields are assigned.
     */
    @Override // com.vladsch.flexmark.util.ast.r_2
    public final b_2[] l0() {
        return new b_2[]{this.prefix, this.text, this.suffix};
    }
}
