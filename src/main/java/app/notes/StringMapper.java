/*
 * Bundles small Function bodies chosen by kind: 0 makes a new ReentrantLock, 1 tests whether a
 * node is terminal, 2 turns text into an @-tag, and any other kind renders a StringJoiner.
 */
package app.notes;

import java.util.StringJoiner;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import nodes.BaseNode;
import nodes.TerminalNode;

public final class StringMapper implements Function {
    public final int kind;

    public StringMapper(int i5) {
        this.kind = i5;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is ignored; each call returns a new, unlocked lock.
                return new ReentrantLock();
            case 1:
                BaseNode baseNode = (BaseNode) obj;
                // TerminalNode instances count as terminal without calling isTerminal.
                return Boolean.valueOf((baseNode instanceof TerminalNode) || baseNode.isTerminal());
            case 2:
                String str = (String) obj;
                // Spaces become underscores, and a leading @ is added if missing: "to do" gives
                // "@to_do", and "@a b" gives "@a_b".
                StringBuilder sb2 = new StringBuilder(str.replaceAll(" ", "_"));
                if (!str.startsWith("@")) {
                    sb2.insert(0, "@");
                }
                return sb2.toString();
            default:
                return ((StringJoiner) obj).toString();
        }
    }
}
