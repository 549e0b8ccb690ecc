/*
 * Builds one set of crypto objects and passes the same instances to both NoteEncryptor and
 * NoteDecryptionManager. State cached in one of them, such as the PasswordCipher's password, is
 * therefore seen by the other.
 */
package app.crypto;

import android.content.Context;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

public final class ServiceContainer {
    public final EncryptionHelper keyStore;
    public final PasswordCipher passwordCipher;
    public final OpenPgpManager openPgpService;
    public final PgpCipher pgpKeyring;
    public final NoteEncryptor noteEncryptor;
    public final NoteDecryptionManager noteProcessor;

    public ServiceContainer(Context context) {
        EncryptionHelper helper = new EncryptionHelper();
        // The secret key starts empty here; only the salt is loaded from the settings preferences.
        helper.secretKey = "";
        // the salt the security settings stored, so a password derives the same key after a restart
        helper.salt = new AppPreferences(context, "_settings")
                .getString(R.string.prefs_encryption_salt_string_key, "");
        this.keyStore = helper;
        this.passwordCipher = new PasswordCipher(context);
        this.openPgpService = new OpenPgpManager(context);
        this.pgpKeyring = new PgpCipher(context);
        this.noteEncryptor = new NoteEncryptor(context, keyStore, passwordCipher, openPgpService, pgpKeyring);
        this.noteProcessor = new NoteDecryptionManager(context, keyStore, passwordCipher, openPgpService, pgpKeyring);
    }
}
