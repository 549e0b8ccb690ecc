/*
 * c() passes keyIdentifier and serialNumber, in that order, to a new ci.n1_2; either field may
 * still be unset when it runs.
 */
package security.cert.extensions;

public final class AuthorityKeyIdentifierExtension extends ci.r_2 {

    public ci.o_2 serialNumber;

    public ci.u_2 keyIdentifier;

    @Override
    public final ci.x_2 c() {
        return new ci.n1_2(this.keyIdentifier, this.serialNumber);
    }
}
