package signing;

import config.SigningConfig;

import java.util.Date;

import keygen.KeySpecBuilder;

import pgpcore.KeyBackend;
import pgpcore.SignerSetup;

import pgpkeys.DateRule;
import pgpkeys.PgpKey;

import app.schedule.DelegatingDateRule;

import sessions.SigningSession;

import verification.VerificationApi;

import versions.PgpVersion;

/**
 * Facade that wires the shared key backend, a signing configuration and a date rule,
 * and creates sessions, key builders and verification helpers from them.
 */
public final class SigningFacade {

   /**
    * The shared key backend.
    */
   public final KeyBackend keyStore;
   public final SigningConfig clock;

   public final SignerSetup signer;

   public SigningFacade() {
      KeyBackend store = KeyBackend.getInstance();
      SigningConfig clock = new SigningConfig();
      keyStore = store;
      this.clock = clock;
      // The date rule wraps this facade's clock. It is stored on the backend before being read
      // back for the signer. If getInstance returns a shared backend, each new facade replaces the
      // rule used through it.
      keyStore.rule = new DelegatingDateRule(clock);
      // This reads back the rule just stored, and the cast requires it to be a DateRule.
      DateRule dateRule = (DateRule) keyStore.rule;
      SignerSetup signerBuilder = new SignerSetup();
      signerBuilder.backend = keyStore;
      signerBuilder.dateRule = dateRule;
      signer = signerBuilder;
   }


   /**
    * Creates a new session for the specified PGP key or certificate, using the current date.
    *
    * @param facade           The facade the session belongs to
    * @param keyOrCertificate The PGP key or certificate to use
    * @return A new SigningSession for the key
    */
   public static SigningSession newSession(SigningFacade facade, PgpKey keyOrCertificate) {
      // The session date is taken at call time.
      Date date = new Date();
      return new SigningSession(keyOrCertificate, facade, date);
   }

   /**
    * Creates a key specification builder for a specific PGP version.
    *
    * @param version The PGP version to use for key generation
    * @return A new KeySpecBuilder for the specified version
    */
   public final KeySpecBuilder forVersion(PgpVersion version) {
      return new KeySpecBuilder(version, this);
   }


   /**
    * volatile lets the unlocked read in InstanceHolder see a fully constructed facade.
    */
   public static volatile SigningFacade instance;

   public static final InstanceHolder holder = new InstanceHolder();

   public final VerificationApi verifier() {
      return new VerificationApi(this);
   }

   /** Lazily creates the shared instance with double-checked locking. */
   public static final class InstanceHolder {
      public final SigningFacade get() {
         SigningFacade sInstance = instance;
         if (sInstance == null) {
            // The check is repeated under the lock so that two racing threads create only one
            // facade. The public constructor can still make others.
            synchronized (this) {
               sInstance = instance;
               if (sInstance == null) {
                  sInstance = new SigningFacade();
                  instance = sInstance;
               }
            }
         }
         return sInstance;
      }
   }

}
