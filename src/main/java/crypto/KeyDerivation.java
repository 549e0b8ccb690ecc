package crypto;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Derives the "PASSWORD" method's secret key text from a password hash and the stored salt. */
public final class KeyDerivation {
    public static final AtomicBoolean flag = new AtomicBoolean(false);

    private KeyDerivation() {
    }

    public static String derive(String password, byte[] salt) throws GeneralSecurityException {
        return CryptoUtils.deriveKeys(password, salt).toString();
    }
}
