/*
 * c() emits a sequence holding the identifier when it is set, and an empty sequence when it is
 * null.
 */
package security.cert.extensions;

public final class OptionalNameSequence extends ci.r_2 {
    public ci.u_2 identifier;

    @Override
    public final ci.x_2 c() {
        ci.g vec = new ci.g(1);

        if (this.identifier != null) {
            vec.a(this.identifier);
        }

        return new ci.n1_2(vec);
    }
}
