// Stand-in for the Play services availability singleton (see SecurityState): one shared state,
// created when the class is initialized.
package app.security;

import app.securitystate.SecurityState;

public final class SecurityHolder {
    public static final SecurityState instance = new SecurityState(false);

    private SecurityHolder() {
    }
}
