package app.crypto;

import java.nio.charset.StandardCharsets;

import crypto.CryptoUtils;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import timber.log.Timber;

/**
 * The "PASSWORD" encryption method: secretKey is the key text derived from the password hash and
 * the repository's salt (MultiStepRunnable kind 1), and notes are AES-CBC with an HMAC under it.
 */
public final class EncryptionHelper extends ListenerRegistry<EncryptionHelper.SaltListener> {
    public String secretKey;
    public String salt;

    public final boolean hasKey() {
        return secretKey != null && !secretKey.isEmpty();
    }

    public final String encrypt(String content) {
        try {
            return CryptoUtils.encrypt(content.getBytes(StandardCharsets.UTF_8),
                    CryptoUtils.KeyPair.fromString(secretKey)).toString();
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /** Returns null when the text was not made with this key (wrong password) or can't be read. */
    public final String decrypt(String content) {
        try {
            return new String(CryptoUtils.decrypt(content.trim(), CryptoUtils.KeyPair.fromString(secretKey)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public interface SaltListener extends ListenerNotifier.Listener {
        /** The key has been derived; nextStep is the step the caller asked to continue with. */
        void onSaltFailed(String nextStep);
    }
}
