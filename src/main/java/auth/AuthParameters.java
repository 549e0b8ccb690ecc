/*
 * Final-field value object for the parameters of an authorization request: already-authorized user
 * ids, token access type, HTTP transport, host and scope. equals and hashCode cover exactly these
 * five fields, so equal objects hash equally. toString prints fixed placeholder values for the app
 * key, API type, desired uid, session id and include-granted-scopes, none of which this class
 * stores.
 */
package auth;

import authconfig.HttpTransport2;
import authconfig.RequestType;
import authconfig.TokenAccessType;

import checks.Preconditions;

import java.util.List;

import strings.ToStringHelper;

public final class AuthParameters {

    public final List<String> sAlreadyAuthedUids;
    public final TokenAccessType sTokenAccessType;
    public final HttpTransport2 sRequestConfig;
    public final RequestType sHost;
    public final String sScope;

    public AuthParameters(List<String> alreadyAuthedUids, TokenAccessType tokenAccessType,
                          HttpTransport2 requestConfig, RequestType host, String scope) {
        this.sAlreadyAuthedUids = alreadyAuthedUids;
        this.sTokenAccessType = tokenAccessType;
        this.sRequestConfig = requestConfig;
        this.sHost = host;
        this.sScope = scope;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AuthParameters)) {
            return false;
        }

        AuthParameters rhs = (AuthParameters) obj;

        // sAlreadyAuthedUids, sRequestConfig and sHost are dereferenced on this side, so equals
        // throws NullPointerException if any of them is null here. sScope goes through
        // Preconditions.equal, and the token type is compared by identity.
        return sAlreadyAuthedUids.equals(rhs.sAlreadyAuthedUids) &&
                sTokenAccessType == rhs.sTokenAccessType &&
                sRequestConfig.equals(rhs.sRequestConfig) &&
                sHost.equals(rhs.sHost) &&
                Preconditions.equal(sScope, rhs.sScope);
    }

    @Override
    public int hashCode() {
        // app key and API type are fixed; fields that are always null contribute 0
        int result = 1813244889;
        result = 31 * result + 49;
        result = 31 * result;
        // Only the five stored fields vary the hash, and they are the same fields equals compares.
        result = 31 * result + sAlreadyAuthedUids.hashCode();
        result = 31 * result;
        // sTokenAccessType and sScope are null-checked here, but the list, transport and host are
        // not, so they must be non-null.
        result = 31 * result + (sTokenAccessType == null ? 0 : sTokenAccessType.hashCode());
        result = 31 * result + sRequestConfig.hashCode();
        result = 31 * result + sHost.hashCode();
        result = 31 * result + (sScope == null ? 0 : sScope.hashCode());
        result = 31 * result;
        return result;
    }

    @Override
    public String toString() {
        // Fields this class does not hold appear as fixed text. The builder, sScope and the
        // closing text are handed to ToStringHelper.appendAndBuild to finish the string.
        return ToStringHelper.appendAndBuild(new StringBuilder("AuthParameters(sAppKey=YOUR_APP_KEY, sApiType=1, sDesiredUid=null, sAlreadyAuthedUids=")
                .append(sAlreadyAuthedUids).append(", sSessionId=null, sTokenAccessType=").append(sTokenAccessType)
                .append(", sRequestConfig=").append(sRequestConfig).append(", sHost=").append(sHost)
                .append(", sScope="), sScope, ", sIncludeGrantedScopes=null)");
    }
}
