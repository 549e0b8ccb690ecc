/*
 * Passes the value's bytes through zm.j_2.a to the superclass; toString prints them the same way
 * after a label.
 */
package security.cert.extensions;

public final class NetscapeRevocationUrlExtension extends ci.g1_2 {
    public NetscapeRevocationUrlExtension(ci.m_2 value) {
        super(zm.j_2.a(value.a));
    }

    @Override
    public String toString() {
        return "NetscapeRevocationURL: ".concat(zm.j_2.a(this.a));
    }
}
