/*
 * Base for the EC key classes: it passes the private flag to nj.c_2 and keeps the domain
 * parameters.
 */
package crypto.ec.keys;

public class EcKeyParameters extends nj.c_2 {
    public final EcDomainParameters domain;

    public EcKeyParameters(boolean isPrivate, EcDomainParameters domain) {
        super(isPrivate);
        this.domain = domain;
    }
}
