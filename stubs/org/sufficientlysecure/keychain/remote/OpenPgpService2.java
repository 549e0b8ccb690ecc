// Stand-in for the OpenPGP provider app (a host program, not rebuilt): does the PGP work locally.
package org.sufficientlysecure.keychain.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.OpenPgpError;
import org.openintents.openpgp.util.OpenPgpApi;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.pgpainless.sop.SOPImpl;

import sop.SOP;

/**
 * Plain stand-in for the OpenPGP provider app (OpenKeychain): its service signs and encrypts to,
 * and decrypts with, one key it makes for itself, and answers the sign-key query with that key's id.
 */
public class OpenPgpService2 extends Service {
    private static byte[] key;
    private static byte[] cert;

    private static synchronized void ensureKey() throws Exception {
        if (key == null) {
            SOP sop = new SOPImpl();
            // The key is made on first use, kept only in static memory with no passphrase, and
            // lost when the process ends, unlike OpenKeychain, which uses the keys stored in its
            // database.
            key = sop.generateKey().userId("keychain <keychain@localhost>").generate().getBytes();
            cert = sop.extractCert().key(key).getBytes();
        }
    }

    public static final class LocalBinder extends Binder implements IOpenPgpService2 {
        public LocalBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Intent execute(Intent data, InputStream input, OutputStream output) {
            Intent result = new Intent();
            try {
                ensureKey();
                SOP sop = new SOPImpl();
                switch (String.valueOf(data.getAction())) {
                    case OpenPgpApi.ACTION_GET_SIGN_KEY_ID:
                        result.putExtra(OpenPgpApi.EXTRA_SIGN_KEY_ID, new PGPSecretKeyRing(
                                PGPUtil.getDecoderStream(new ByteArrayInputStream(key)),
                                new JcaKeyFingerprintCalculator()).getPublicKey().getKeyID());
                        break;
                    case OpenPgpApi.ACTION_SIGN_AND_ENCRYPT:
                        // The key id, sign key id and armor extras in data are ignored, so every
                        // message is encrypted to and signed by the one self-made key, and no
                        // action here ever answers RESULT_CODE_USER_INTERACTION_REQUIRED.
                        sop.encrypt().withCert(cert).signWith(key).plaintext(input).writeTo(output);
                        break;
                    case OpenPgpApi.ACTION_DECRYPT_VERIFY:
                        sop.decrypt().withKey(key).verifyWithCert(cert).ciphertext(input).writeTo(output);
                        break;
                    default:
                        throw new IllegalArgumentException("unsupported action " + data.getAction());
                }
                return result.putExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_SUCCESS);
            } catch (Exception e) {
                return result.putExtra(OpenPgpApi.RESULT_CODE, OpenPgpApi.RESULT_CODE_ERROR)
                        .putExtra(OpenPgpApi.RESULT_ERROR, new OpenPgpError(OpenPgpError.GENERIC_ERROR, e.toString()));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
}
