// Stand-in for openpgp-api (not served by Maven Central): the provider service interface.
package org.openintents.openpgp;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the OpenPGP provider's service interface (openpgp-api is not served): one call that
 * runs an API intent over the input and writes the result to the output.
 */
public interface IOpenPgpService2 extends IInterface {
    String DESCRIPTOR = "org.openintents.openpgp.IOpenPgpService2";

    Intent execute(Intent data, InputStream input, OutputStream output);

    final class Stub {
        private Stub() {
        }

        /** The provider's interface behind a binder of this process, or null. */
        public static IOpenPgpService2 asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenPgpService2 ? (IOpenPgpService2) local : null;
        }
    }
}
