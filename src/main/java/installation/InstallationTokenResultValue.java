/*
 * Immutable value holding an installation token with its expiration and creation timestamps.
 * Equality accepts any InstallationTokenResult and compares all three values through the getters,
 * and hashCode mixes the same three fields so equal values hash alike.
 */
package installation;

public final class InstallationTokenResultValue extends InstallationTokenResult {
    public final long creationTimestamp;
    public final long expirationTimestamp;
    public final String token;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against the abstract type through its getters, so an object of another
        // InstallationTokenResult subclass with the same three values is equal too.
        if (obj instanceof InstallationTokenResult) {
            InstallationTokenResult installationTokenResult = (InstallationTokenResult) obj;
            if (this.token.equals(installationTokenResult.getToken()) && this.expirationTimestamp == installationTokenResult.getExpirationTimestamp() && this.creationTimestamp == installationTokenResult.getCreationTimestamp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getCreationTimestamp() {
        return this.creationTimestamp;
    }

    @Override
    public final long getExpirationTimestamp() {
        return this.expirationTimestamp;
    }

    @Override
    public final String getToken() {
        return this.token;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in a field and multiplies by 1000003. A long is folded into an int by XOR
        // of its high and low 32 bits, so timestamp 1 contributes 1. The last field is XORed
        // without a final multiply.
        int hashCode = (this.token.hashCode() ^ 1000003) * 1000003;
        long j = this.expirationTimestamp;
        int i = (hashCode ^ ((int) (j ^ (j >>> 32)))) * 1000003;
        long j2 = this.creationTimestamp;
        return ((int) (j2 ^ (j2 >>> 32))) ^ i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", tokenCreationTimestamp=");
        sb.append(this.creationTimestamp);
        sb.append("}");
        return sb.toString();
    }

    /**
     * The order is token, then expiration, then creation; both timestamps are longs, so swapping
     * them still compiles.
     */
    public InstallationTokenResultValue(String str, long j, long j2) {
        this.token = str;
        this.expirationTimestamp = j;
        this.creationTimestamp = j2;
    }
}
