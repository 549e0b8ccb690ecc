/*
 * Holds a pair of values in one of two roles. One is a service name with a parameter object, where
 * a CryptoServicePurpose parameter is rejected. The other is two Providers whose results get()
 * combines into a new CombinedService on each call.
 */
package app.scheduling;

import di.Factory;
import di.Provider;

import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.k_2;

import services.CombinedService;
import services.PrimaryDependency;
import services.SecondaryDependency;

public final class ServiceBinding implements k_2, Factory {
    public final Object first;
    public final Object second;

    public ServiceBinding(String first, Object second) {
        this.first = first;
        this.second = second;
        // The check runs after both fields are assigned, but the exception stops construction, so
        // a rejected instance is never returned.
        if (second instanceof CryptoServicePurpose) {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }
    }

    public ServiceBinding(Provider first, Provider second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Requires first and second to be Providers (the Provider constructor); otherwise it throws
     * ClassCastException.
     */
    @Override
    public Object get() {
        return new CombinedService((PrimaryDependency) ((Provider) this.first).get(), (SecondaryDependency) ((Provider) this.second).get());
    }

    @Override
    public String getServiceName() {
        // Throws ClassCastException on an instance built from two Providers.
        return (String) this.first;
    }
}
