package app.tasks2;

import android.util.Base64;

import app.crypto2.EncryptionHelper;
import app.crypto2.ListenerTask;
import app.crypto2.NotifyTask;
import app.crypto2.PasswordHasher;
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

    public MultiStepRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Hashes the password with SHA-256 and derives the key from that hash and the stored
            // salt. Success and failure are both reported through the main-thread executor.
            default:
                EncryptionHelper encryptionHelper = (EncryptionHelper) this.target;
                Object obj = this.payload;
                String str = (String) obj;
                Object obj2 = this.extra;
                String str2 = (String) obj2;
                ThreadPools.MainThreadExecutor mainThreadExecutor = encryptionHelper.mainExecutor;
                try {
                    String hash = PasswordHasher.hash(str, "SHA-256");
                    String str3 = encryptionHelper.salt;
                    AtomicBoolean atomicBoolean = KeyDerivation.flag;
                    // Base64 flag 2 is NO_WRAP. The key is set before ListenerTask is queued, so
                    // the listener can rely on it.
                    encryptionHelper.secretKey = KeyDerivation.derive(hash, Base64.decode(str3, 2));
                    Timber.d(".salt %s", encryptionHelper.salt);
                    mainThreadExecutor.execute(new ListenerTask(0, encryptionHelper, str2));
                    return;
                } catch (Exception e) {
                    Timber.e(e);
                    mainThreadExecutor.execute(new NotifyTask(encryptionHelper, e, 0));
                    return;
                }
        }
    }
}
