/*
 * Account authenticator for an account with nothing to sign in with. Adding an account and
 * confirming credentials give back no result bundle. Every other request throws
 * UnsupportedOperationException, so no caller gets a token, a token label, a feature answer or a
 * property editor from it.
 */
package syncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the app's local sync account ("sync.example"): the account has no
 * credentials, so there is nothing to add, confirm or refresh.
 */
public final class Authenticator extends AbstractAccountAuthenticator {

    /**
     * Only passes the context to the framework base class; the authenticator keeps no state of its
     * own.
     */
    public Authenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null rather than a bundle, so no screen is offered and no account is created here.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return null;
    }

    /**
     * Also returns null: there is no password to check for this account.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
