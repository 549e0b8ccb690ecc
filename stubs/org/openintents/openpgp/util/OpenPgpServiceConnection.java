// Stand-in for openpgp-api (not served by Maven Central): the provider service connection.
package org.openintents.openpgp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.openintents.openpgp.IOpenPgpService2;

/** Stand-in for openpgp-api's OpenPgpServiceConnection: binds the provider app's service. */
public class OpenPgpServiceConnection {
    public interface OnBound {
        void onBound(IOpenPgpService2 service);

        void onError(Exception e);
    }

    private final Context applicationContext;
    private final String providerPackageName;
    private final OnBound onBoundListener;
    private IOpenPgpService2 service;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // In this stub, a binder from another process has no local interface, so service stays
            // null and onError is called. The real AIDL-generated asInterface wraps such a binder
            // in a proxy, so a provider in another app can be used.
            service = IOpenPgpService2.Stub.asInterface(binder);
            if (service == null) {
                onBoundListener.onError(new Exception("the provider's service is not an OpenPGP service"));
            } else {
                onBoundListener.onBound(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public OpenPgpServiceConnection(Context context, String providerPackageName, OnBound onBound) {
        this.applicationContext = context.getApplicationContext();
        this.providerPackageName = providerPackageName;
        this.onBoundListener = onBound;
    }

    public IOpenPgpService2 getService() {
        return service;
    }

    public boolean isBound() {
        return service != null;
    }

    public void bindToService() {
        if (service != null) {
            onBoundListener.onBound(service);
            return;
        }
        Intent intent = new Intent(IOpenPgpService2.class.getName()).setPackage(providerPackageName);
        if (!applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            onBoundListener.onError(new Exception("binding to the OpenPGP provider failed"));
        }
    }

    public void unbindFromService() {
        applicationContext.unbindService(serviceConnection);
    }
}
