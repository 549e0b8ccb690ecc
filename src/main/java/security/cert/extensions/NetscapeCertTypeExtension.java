/*
 * Builds from the input's z() and i() values and prints C() in hex after a "0x" prefix.
 */
package security.cert.extensions;

public final class NetscapeCertTypeExtension extends ci.a1_2 {

    public NetscapeCertTypeExtension(ci.b_2 input) {
        super(input.z(), input.i());
    }

    @Override
    public String toString() {
        return "NetscapeCertType: 0x" + Integer.toHexString(this.C());
    }
}
