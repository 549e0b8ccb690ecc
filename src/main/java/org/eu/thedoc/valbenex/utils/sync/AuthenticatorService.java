/*
 * Bound Android service that exposes an Authenticator's binder to clients.
 */
package org.eu.thedoc.valbenex.utils.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syncadapter.Authenticator;

public class AuthenticatorService extends Service {


    public Authenticator authenticator;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so authenticator is already set here.
        return authenticator.getIBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }
}
