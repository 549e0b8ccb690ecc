package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;
import org.bouncycastle.util.encoders.Hex;

import crypto.CryptoUtils;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import timber.log.Timber;

/** Hashes passwords and passcodes (hex of the digest, argon2's behind its salt); results reach HashListener.onHashed. */
public final class PasswordHasher extends ListenerRegistry<PasswordHasher.HashListener> {

    public static String hash(String input, String algorithm) throws NoSuchAlgorithmException {
        // no scheme (the E2E dialog's, a repository's from before schemes were stored) is SHA-256
        byte[] digest = MessageDigest.getInstance(algorithm.startsWith("argon2") || algorithm.isEmpty() ? "SHA-256" : algorithm)
                .digest(input.getBytes(StandardCharsets.UTF_8));
        String salted = "";
        if (algorithm.startsWith("argon2")) {
            // Argon2id with a random salt, kept before the hash ("salt$hash"). As in crypt(3),
            // "argon2:" and a stored hash hashes with that hash's salt, so the input can be compared
            // with it; a hash stored without one was salted with the SHA-256 of the input.
            String stored = algorithm.substring(Math.min(algorithm.length(), 7));
            byte[] salt = stored.contains("$") ? Hex.decode(stored.substring(0, stored.indexOf('$')))
                    : stored.isEmpty() ? CryptoUtils.randomBytes(16) : digest;
            salted = salt == digest ? "" : Hex.toHexString(salt) + "$";
            Argon2BytesGenerator generator = new Argon2BytesGenerator();
            generator.init(new Argon2Parameters.Builder(Argon2Parameters.ARGON2_id).withSalt(salt)
                    .withIterations(3).withMemoryAsKB(16384).withParallelism(1).build());
            digest = new byte[32];
            generator.generateBytes(input.getBytes(StandardCharsets.UTF_8), digest);
        }
        StringBuilder sb = new StringBuilder(salted);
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
