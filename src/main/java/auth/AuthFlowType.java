/*
 * Two authentication flow kinds, each printed as its fixed prefix string ending in a colon.
 */
package auth;

public enum AuthFlowType {
    OAUTH2("oauth2:"),
    OAUTH2CODE("oauth2code:");

    private final String string;

    AuthFlowType(String string) {
        this.string = string;
    }

    @Override
    public final String toString() {
        return string;
    }
}
