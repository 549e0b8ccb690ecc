package app.crypto2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import timber.log.Timber;

/** Hashes passwords and passcodes (hex of the digest); results reach HashListener.onHashed. */
public final class PasswordHasher extends ListenerRegistry<PasswordHasher.HashListener> {

    public static String hash(String input, String algorithm) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public final void showError(String message) {
        Timber.e("hash failed: %s", message);
    }

    public interface HashListener {
        void onHashed(String first, String hash);
    }
}
