package app.tasks;

import android.util.Base64;

import app.crypto.EncryptionHelper;
import app.crypto.ListenerTask;
import app.crypto.NotifyTask;
import app.crypto.PasswordHasher;
import app.markdown.editor.ThreadPools;
import crypto.KeyDerivation;
import timber.log.Timber;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Derives the PASSWORD key of an EncryptionHelper (kind 1). The shrinker merged this with the
 * executors' fixed-rate tick (kind 0) and an HTML writer's span step, which run in their libraries.
 */
public final class MultiStepRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public MultiStepRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Hashes the password with SHA-256 and derives the key from that hash and the stored
            // salt. Success and failure are both reported through the main-thread executor.
            default:
                EncryptionHelper encryptionHelper = (EncryptionHelper) this.target;
                String password = (String) this.payload;
                String requestCode = (String) this.extra;
                ThreadPools.MainThreadExecutor mainThreadExecutor = encryptionHelper.mainExecutor;
                try {
                    String hash = PasswordHasher.hash(password, "SHA-256");
                    String salt = encryptionHelper.salt;
                    AtomicBoolean atomicBoolean = KeyDerivation.flag;
                    // The key is set before ListenerTask is queued, so the listener can rely on it.
                    encryptionHelper.secretKey = KeyDerivation.derive(hash, Base64.decode(salt, Base64.NO_WRAP));
                    Timber.d(".salt %s", encryptionHelper.salt);
                    mainThreadExecutor.execute(new ListenerTask(0, encryptionHelper, requestCode));
                    return;
                } catch (Exception e) {
                    Timber.e(e);
                    mainThreadExecutor.execute(new NotifyTask(encryptionHelper, e, 0));
                    return;
                }
        }
    }
}
