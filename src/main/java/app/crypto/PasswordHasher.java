package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import timber.log.Timber;

/** Hashes passwords and passcodes (hex of the digest); results reach HashListener.onHashed. */
public final class PasswordHasher extends ListenerRegistry<PasswordHasher.HashListener> {

    public static String hash(String input, String algorithm) throws NoSuchAlgorithmException {
        // no scheme (the E2E dialog's, a repository's from before schemes were stored) is SHA-256
        byte[] digest = MessageDigest.getInstance("argon2".equals(algorithm) || algorithm.isEmpty() ? "SHA-256" : algorithm)
                .digest(input.getBytes(StandardCharsets.UTF_8));
        if ("argon2".equals(algorithm)) {
            // Argon2id salted with the SHA-256 of the input, so one password always gives one hash
            // to compare with the stored one.
            Argon2BytesGenerator generator = new Argon2BytesGenerator();
            generator.init(new Argon2Parameters.Builder(Argon2Parameters.ARGON2_id).withSalt(digest)
                    .withIterations(3).withMemoryAsKB(16384).withParallelism(1).build());
            digest = new byte[32];
            generator.generateBytes(input.getBytes(StandardCharsets.UTF_8), digest);
        }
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
        void onHashed(String password, String hash);
    }
}
