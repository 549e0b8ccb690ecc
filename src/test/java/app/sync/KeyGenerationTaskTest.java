package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.util.io.pem.PemReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.tasks.KeyWatcherTask;
import app.tasks.SshKeyStore;

/** The key manager's generation task (KeyFragment) writing each key type into the key store. */
@RunWith(RobolectricTestRunner.class)
public class KeyGenerationTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void generatesEveryKeyTypeOnce() throws Exception {
        SshKeyStore store = new SshKeyStore(context);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        store.keyWatcher.addListener(new KeyWatcherTask.KeyListener() {
            @Override public void onKeysChanged() { events.add("changed"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        for (String type : new String[]{"ED25519", "ED448", "PGP", "RSA", "DSA", "ECDSA"}) {
            new KeyGenerationTask(store.keyWatcher, "key-" + type, type).run();
        }

        String edPrivate = read(new File(store.privateKeysDir, "key-ED25519"));
        assertTrue(edPrivate.startsWith("-----BEGIN OPENSSH PRIVATE KEY-----"));
        assertTrue(read(new File(store.publicKeysDir, "key-ED25519")).matches("ssh-ed25519 [A-Za-z0-9+/=]+ zettel@droid"));

        try (PemReader pem = new PemReader(new java.io.StringReader(read(new File(store.privateKeysDir, "key-ED448"))))) {
            assertEquals("1.3.101.113", PrivateKeyInfo.getInstance(pem.readPemObject().getContent())
                    .getPrivateKeyAlgorithm().getAlgorithm().getId());
        }
        assertTrue(read(new File(store.publicKeysDir, "key-ED448")).startsWith("ssh-ed448 "));

        assertTrue(read(new File(store.privateKeysDir, "key-PGP.pgp")).contains("BEGIN PGP PRIVATE KEY BLOCK"));
        assertTrue(read(new File(store.publicKeysDir, "key-PGP.pgp")).contains("BEGIN PGP PUBLIC KEY BLOCK"));

        JSch jsch = new JSch();
        assertEquals(KeyPair.RSA, KeyPair.load(jsch, new File(store.privateKeysDir, "key-RSA").getPath()).getKeyType());
        assertEquals(KeyPair.DSA, KeyPair.load(jsch, new File(store.privateKeysDir, "key-DSA").getPath()).getKeyType());
        assertEquals(KeyPair.ECDSA, KeyPair.load(jsch, new File(store.privateKeysDir, "key-ECDSA").getPath()).getKeyType());
        assertTrue(read(new File(store.publicKeysDir, "key-RSA")).startsWith("ssh-rsa "));

        // a second key under a taken name is refused
        new KeyGenerationTask(store.keyWatcher, "key-RSA", "RSA").run();
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("Key exists"));
        // the change notices arrive on the main thread
        assertEquals(6, events.stream().filter("changed"::equals).count());
    }

    /** KeyFragment's import: the pasted private key is stored with its public key beside it. */
    @Test
    public void importsAPrivateKeyAndRefusesABrokenOne() throws Exception {
        SshKeyStore store = new SshKeyStore(context);
        List<String> events = new ArrayList<>();
        store.keyWatcher.addListener(new KeyWatcherTask.KeyListener() {
            @Override public void onKeysChanged() { events.add("changed"); }
            @Override public void onMessage(String message) { events.add(message); }
        });
        KeyPair rsa = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
        java.io.ByteArrayOutputStream pem = new java.io.ByteArrayOutputStream();
        rsa.writePrivateKey(pem);
        java.io.ByteArrayOutputStream pub = new java.io.ByteArrayOutputStream();
        rsa.writePublicKey(pub, "");

        store.keyWatcher.importKey("imported", pem.toString());
        store.keyWatcher.importKey("broken", "not a key");
        store.keyWatcher.importKey("imported", pem.toString());
        ShadowLooper.idleMainLooper();

        assertEquals(pem.toString(), read(new File(store.privateKeysDir, "imported")));
        assertEquals(pub.toString().trim(), read(new File(store.publicKeysDir, "imported")));
        assertTrue(!new File(store.privateKeysDir, "broken").exists() && !new File(store.publicKeysDir, "broken").exists());
        assertEquals("changed", events.get(0));
        assertTrue(events.get(1).startsWith("com.jcraft.jsch.JSchException"));
        assertEquals("Key exists", events.get(2));
    }
}
