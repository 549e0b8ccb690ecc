/*
 * Holds a shared default State and defines State, the per-request authorization state. Building a
 * State generates a fresh PKCE code verifier and its SHA-256 code challenge. It then keeps or
 * defaults each other argument according to a bit mask. The static initializer builds sDefaults
 * with every mask bit set, and it rethrows the constructor's checked exceptions unchecked through
 * sneakyThrow.
 */
package auth;

import authconfig.HttpTransport2;
import authconfig.IncludeGrantedScopes;
import authconfig.RequestType;
import authconfig.TokenAccessType;

import checks.Preconditions;

import codec.Base64Encoder;

import errors.Exceptions;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import lists.TextHost;

public final class AuthStateHolder {

    public static boolean active;
    public static State sDefaults;

    static {
        try {
            // 8191 is 0x1FFF, so all thirteen low bits are set. Host and every string, transport
            // and scope field become null, and the uid list becomes TextHost.EMPTY, so none of the
            // null arguments passed here is read.
            sDefaults = new State(null, null, null, null, null, null, null, null, null, null, 8191);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * T is erased, so the cast does nothing at run time and the original Throwable, checked or
     * not, propagates unwrapped. The RuntimeException return type only lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Per-request state in which every field except mAuthStateNonce is final and set once in the
     * constructor.
     */
    public static final class State {
        public final RequestType sHost;

        public final com.dropbox.core.c_2 mPKCEManager;
        /**
         * This is the only mutable field. It starts null and takes part in equals and hashCode, so
         * setting it changes a State's hash while it sits in a hash-based collection.
         */
        public String mAuthStateNonce;

        public final String sAppKey;
        public final String sApiType;
        public final String sDesiredUid;
        public final List<String> sAlreadyAuthedUids;
        public final String sSessionId;
        public final TokenAccessType sTokenAccessType;
        public final HttpTransport2 sRequestConfig;
        public final String sScope;
        public final IncludeGrantedScopes sIncludeGrantedScopes;

        // each bit set in defaultsMask replaces the matching argument with its default
        public State(RequestType host, String appKey, String apiType, String desiredUid,
                     List alreadyAuthedUids, String sessionId, TokenAccessType tokenAccessType,
                     HttpTransport2 requestConfig, String scope, IncludeGrantedScopes includeGrantedScopes,
                     int defaultsMask) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            // Bit 0x1 clears host, and bits 0x2, 0x4 and 0x8 are not read. For example, mask 0x30
            // nulls the app key and API type while keeping host and the rest.
            if ((defaultsMask & 1) != 0) {
                host = null;
            }
            // A new PKCE manager is created for each State, so every instance carries its own
            // verifier and challenge.
            com.dropbox.core.c_2 pkceManager = new com.dropbox.core.c_2();
            StringBuilder builder = new StringBuilder();
            // Builds a 128-character verifier. Each character is picked by an index below 66 into
            // the 66-character set of letters, digits and '-', '.', '_', '~'.
            for (int i = 0; i < 128; i++) {
                builder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~"
                        .charAt(com.dropbox.core.c_2.c.nextInt(66)));
            }
            // The verifier is stored in the manager's a field and also kept locally for hashing.
            String codeVerifier = pkceManager.a = builder.toString();
            String codeChallenge;
            // SHA-256 and US-ASCII must be supported by every Java platform, so neither catch
            // branch is expected to run. Each one rethrows through Exceptions.wrap.
            try {
                // The challenge is the SHA-256 digest of the verifier's US-ASCII bytes, encoded
                // with the URL-safe 64-character alphabet. The regex then strips any trailing '='
                // padding.
                codeChallenge = Base64Encoder.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_",
                        MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes("US-ASCII"))).replaceAll("=+$", "");
            } catch (NoSuchAlgorithmException e) {
                throw Exceptions.wrap("Impossible", e);
            } catch (UnsupportedEncodingException e) {
                throw Exceptions.wrap("Impossible", e);
            }
            pkceManager.b = codeChallenge;
            // Bit 0x80 substitutes TextHost.EMPTY rather than null. Without that bit the caller's
            // list is kept, and it must be non-null because hashCode calls its hashCode directly.
            List uids = (defaultsMask & 0x80) != 0 ? TextHost.EMPTY : alreadyAuthedUids;
            // Each remaining bit from 0x10 to 0x1000, skipping 0x80, replaces its argument with
            // null.
            String appKeyValue = (defaultsMask & 0x10) != 0 ? null : appKey;
            String apiTypeValue = (defaultsMask & 0x20) != 0 ? null : apiType;
            String desiredUidValue = (defaultsMask & 0x40) != 0 ? null : desiredUid;
            String sessionIdValue = (defaultsMask & 0x100) != 0 ? null : sessionId;
            TokenAccessType tokenAccessTypeValue = (defaultsMask & 0x200) != 0 ? null : tokenAccessType;
            HttpTransport2 requestConfigValue = (defaultsMask & 0x400) != 0 ? null : requestConfig;
            String scopeValue = (defaultsMask & 0x800) != 0 ? null : scope;
            IncludeGrantedScopes includeGrantedScopesValue = (defaultsMask & 0x1000) != 0 ? null : includeGrantedScopes;
            this.sHost = host;
            this.mPKCEManager = pkceManager;
            this.mAuthStateNonce = null;
            this.sAppKey = appKeyValue;
            this.sApiType = apiTypeValue;
            this.sDesiredUid = desiredUidValue;
            this.sAlreadyAuthedUids = uids;
            this.sSessionId = sessionIdValue;
            this.sTokenAccessType = tokenAccessTypeValue;
            this.sRequestConfig = requestConfigValue;
            this.sScope = scopeValue;
            this.sIncludeGrantedScopes = includeGrantedScopesValue;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof State)) return false;

            State rhs = (State) obj;
            // Equality covers all twelve fields, including the PKCE manager and the mutable nonce.
            // Token access type and include-granted-scopes are compared by identity.
            return Preconditions.equal(sHost, rhs.sHost) &&
                    Preconditions.equal(mPKCEManager, rhs.mPKCEManager) &&
                    Preconditions.equal(mAuthStateNonce, rhs.mAuthStateNonce) &&
                    Preconditions.equal(sAppKey, rhs.sAppKey) &&
                    Preconditions.equal(sApiType, rhs.sApiType) &&
                    Preconditions.equal(sDesiredUid, rhs.sDesiredUid) &&
                    Preconditions.equal(sAlreadyAuthedUids, rhs.sAlreadyAuthedUids) &&
                    Preconditions.equal(sSessionId, rhs.sSessionId) &&
                    sTokenAccessType == rhs.sTokenAccessType &&
                    Preconditions.equal(sRequestConfig, rhs.sRequestConfig) &&
                    Preconditions.equal(sScope, rhs.sScope) &&
                    sIncludeGrantedScopes == rhs.sIncludeGrantedScopes;
        }

        @Override
        @SuppressWarnings("UnnecessaryParentheses")
        public int hashCode() {
            int result = (sHost == null ? 0 : sHost.hashCode());
            result = 31 * result; // result is always null
            // No null check is needed because the constructor always assigns a new manager.
            result = 31 * result + mPKCEManager.hashCode();
            result = 31 * result + (mAuthStateNonce == null ? 0 : mAuthStateNonce.hashCode());
            result = 31 * result + (sAppKey == null ? 0 : sAppKey.hashCode());
            result = 31 * result + (sApiType == null ? 0 : sApiType.hashCode());
            result = 31 * result + (sDesiredUid == null ? 0 : sDesiredUid.hashCode());
            // Not null-checked, so this relies on the list being TextHost.EMPTY or a non-null
            // argument.
            result = 31 * result + sAlreadyAuthedUids.hashCode();
            result = 31 * result + (sSessionId == null ? 0 : sSessionId.hashCode());
            result = 31 * result + (sTokenAccessType == null ? 0 : sTokenAccessType.hashCode());
            result = 31 * result + (sRequestConfig == null ? 0 : sRequestConfig.hashCode());
            result = 31 * result + (sScope == null ? 0 : sScope.hashCode());
            result = 31 * result + (sIncludeGrantedScopes == null ? 0 : sIncludeGrantedScopes.hashCode());
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("State(");
            sb.append("mHost=" + sHost + ", ");
            // Prints a fixed null entry that has no backing field.
            sb.append("result=" + null + ", ");
            sb.append("mPKCEManager=" + mPKCEManager + ", ");
            sb.append("mAuthStateNonce=" + mAuthStateNonce + ", ");
            sb.append("mAppKey=" + sAppKey + ", ");
            sb.append("mApiType=" + sApiType + ", ");
            sb.append("mDesiredUid=" + sDesiredUid + ", ");
            sb.append("mAlreadyAuthedUids=" + sAlreadyAuthedUids + ", ");
            sb.append("mSessionId=" + sSessionId + ", ");
            sb.append("mTokenAccessType=" + sTokenAccessType + ", ");
            sb.append("mRequestConfig=" + sRequestConfig + ", ");
            sb.append("mScope=" + sScope + ", ");
            sb.append("mIncludeGrantedScopes=" + sIncludeGrantedScopes + ")");
            return sb.toString();
        }
    }

}
