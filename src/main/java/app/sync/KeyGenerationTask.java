/*
 * Runs one of two jobs, chosen by the mode field when run() is called. Mode 0 asks a NotebookDao
 * whether a title exists and posts a ListenerNotifier to the KeyEventSource's executor so the
 * KeyListeners get the answer. Mode 1 writes a private and a public key file into a
 * KeyWatcherTask's two key folders. It reports success through notifyChanged and reports problems
 * as a text message through notifyListeners. The four fields are untyped, so each mode casts them
 * to what it expects.
 */
package app.sync;

import timber.log.Timber;

import android.util.Base64;

import app.crypto.PgpCipher;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.tasks.KeyWatcherTask;

import com.jcraft.jsch.JSch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.params.Ed448PrivateKeyParameters;
import org.bouncycastle.crypto.util.OpenSSHPrivateKeyUtil;
import org.bouncycastle.crypto.util.OpenSSHPublicKeyUtil;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jcajce.provider.asymmetric.edec.KeyPairGeneratorSpi;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.pgpainless.sop.SOPImpl;

import timber.log.Timber;

/**
 * Runnable whose run() branches on mode. Mode 0 checks whether a notebook title exists, mode 1
 * generates a key pair into the watcher's key folders.
 */
public final class KeyGenerationTask implements Runnable {

    /**
     * Holds a KeyEventSource in mode 0 and a KeyWatcherTask in mode 1; run() casts it before any
     * try block, so the wrong kind for the mode throws ClassCastException out of run().
     */
    public final ListenerRegistry target;
    /**
     * A NotebookDao in mode 0; the key type string in mode 1.
     */
    public final Object extra;
    /**
     * The notebook title in mode 0; the key file name in mode 1.
     */
    public final Object input;
    /**
     * Any value other than 0 or 1 makes run() return without doing anything.
     */
    public final int mode;


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                KeyEventSource source = (KeyEventSource) this.target;
                String title = (String) this.input;
                NotebookDao notebookDao = (NotebookDao) this.extra;
                // The DAO lookup runs on the thread calling run(); only the listener callbacks go
                // to the source's executor.
                boolean exist = notebookDao.exists(title);
                Timber.i(".exist %s .title %s", exist, title);
                source.executor.execute(
                    new ListenerNotifier(source, title, exist)
                );
                return;
            case 1:
                KeyWatcherTask watcherTask = (KeyWatcherTask) this.target;
                String name = (String) this.input;
                String type = (String) this.extra;
                // Both files start with the bare key name, each in its own watcher folder.
                File privateKey = new File(watcherTask.privateKeys, name);
                File publicKey = new File(watcherTask.publicKeys, name);
                // A key counts as present only when both files exist; if only one exists,
                // generation goes ahead under the same names.
                if (privateKey.exists() && publicKey.exists()) {
                    watcherTask.notifyListeners("Key exists");
                } else {
                    try {
                        // A null type throws NullPointerException inside the try and ends in the
                        // catch path; a type matching no case writes nothing and notifies no one.
                        switch (type) {
                            case "ED25519": {
                                // Instantiating Bouncy Castle's Ed25519 generator class directly
                                // needs no registered JCA provider.
                                KeyPairGeneratorSpi ed25519KeyPairGenerator = new KeyPairGeneratorSpi.Ed25519();
                                ed25519KeyPairGenerator.initialize(256, new SecureRandom());
                                KeyPair keyPair = ed25519KeyPairGenerator.generateKeyPair();
                                // The JCA private key is PKCS#8-encoded, parsed back into Bouncy
                                // Castle parameters, then re-encoded in the OpenSSH private key
                                // format that the PEM block wraps.
                                byte[] openSSHPrivateKey = OpenSSHPrivateKeyUtil.encodePrivateKey(
                                        (Ed25519PrivateKeyParameters) PrivateKeyFactory.createKey(keyPair.getPrivate().getEncoded()));
                                StringWriter privateSw = new StringWriter();
                                PemWriter pemWriter = new PemWriter(privateSw);
                                PemObject pemObject = new PemObject("OPENSSH PRIVATE KEY", openSSHPrivateKey);
                                pemWriter.writeObject(pemObject);
                                // Flushing and closing pushes the PemWriter's buffered text into
                                // the StringWriter before toString() reads it.
                                pemWriter.flush();
                                pemWriter.close();
                                String privateText = privateSw.toString();
                                // Same round trip for the public key, giving the SSH wire blob of
                                // type string plus 32-byte point.
                                byte[] serializedKey = OpenSSHPublicKeyUtil.encodePublicKey(
                                        (Ed25519PublicKeyParameters) PublicKeyFactory.createKey(keyPair.getPublic().getEncoded()));
                                // One authorized_keys-style line: type, Base64 of the blob
                                // (NO_WRAP keeps it on one line), then a comment field.
                                String publicKeyText = "ssh-ed25519 " + Base64.encodeToString(serializedKey, Base64.NO_WRAP) + " zettel@droid";
                                Timber.i("public:\n%s", publicKeyText);
                                DocumentFiles.writeFile(privateKey, privateText);
                                DocumentFiles.writeFile(publicKey, publicKeyText);
                                // Reached only after both writes return without throwing.
                                watcherTask.notifyChanged();
                                break;
                            }
                            case "ED448": {
                                SecureRandom secureRandom = new SecureRandom();
                                // The private key is drawn straight from SecureRandom into
                                // low-level parameters, with no JCA generator.
                                Ed448PrivateKeyParameters privateParams = new Ed448PrivateKeyParameters(secureRandom);
                                byte[] privateCopy = privateParams.getEncoded();
                                // 1.3.101.113 is the Ed448 algorithm OID
                                PrivateKeyInfo privateKeyRequest = new PrivateKeyInfo(
                                        new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.3.101.113")),
                                        new DEROctetString(privateCopy));
                                byte[] encodedPrivate = privateKeyRequest.getEncoded();
                                StringWriter privateSw = new StringWriter();
                                PemWriter pemWriter = new PemWriter(privateSw);
                                // The body is PrivateKeyInfo DER, so this branch uses the generic
                                // PKCS#8 label and not the OpenSSH one used for Ed25519.
                                PemObject pemObject = new PemObject("PRIVATE KEY", encodedPrivate);
                                pemWriter.writeObject(pemObject);
                                // close() also flushes, so the text is complete before toString().
                                pemWriter.close();
                                String privateText = privateSw.toString();
                                // The 57-byte encoded Ed448 public point goes into the SSH wire
                                // format: the key type string, then the point.
                                byte[] encodedPublic = ed448PublicBlob(privateParams.generatePublicKey().getEncoded());
                                // The 74-byte blob encodes to 100 Base64 characters, the last a
                                // single '=' pad because 74 divided by 3 leaves 2.
                                String publicKeyText = "ssh-ed448 " + Base64.encodeToString(
                                        encodedPublic,
                                        Base64.NO_WRAP) + " zettel@droid";
                                Timber.i("public:\n%s", publicKeyText);
                                DocumentFiles.writeFile(privateKey, privateText);
                                DocumentFiles.writeFile(publicKey, publicKeyText);
                                watcherTask.notifyChanged();
                                break;
                            }
                            case "PGP": {
                                // The private key comes back as text and is turned into bytes so
                                // SOP can extract the matching public certificate from it.
                                String privateText = PgpCipher.generateKey(name);
                                byte[] privateBytes = privateText.getBytes(DocumentFiles.UTF8_NAME);
                                byte[] publicBytes = new SOPImpl().extractCert().key(privateBytes).getBytes();
                                String publicText = new String(publicBytes, DocumentFiles.UTF8_NAME);
                                Timber.i("public:\n%s", publicText);
                                // PGP files carry the format's extension: for a name n, both
                                // folders get n plus a dot plus that extension. The earlier check
                                // on the bare name does not cover these files, so the check is
                                // repeated below.
                                String privateName = name + "." + ArchiveFormat.PGP.extension;
                                privateKey = new File(watcherTask.privateKeys, privateName);
                                String publicName = name + "." + ArchiveFormat.PGP.extension;
                                publicKey = new File(watcherTask.publicKeys, publicName);
                                // Because the file variables were reassigned, a failure past this
                                // point makes the catch block delete the extension-named files.
                                if (privateKey.exists() && publicKey.exists()) {
                                    watcherTask.notifyListeners("Key exists");
                                } else {
                                    DocumentFiles.writeFile(privateKey, privateText);
                                    DocumentFiles.writeFile(publicKey, publicText);
                                    watcherTask.notifyChanged();
                                }
                                break;
                            }
                            case "DSA":
                            case "RSA":
                            case "ECDSA": {
                                // JSch key type codes and key sizes
                                int algo;
                                // Sizes are in bits; for ECDSA the 256 makes JSch use its 256-bit
                                // curve.
                                int size;
                                switch (type) {
                                    case "DSA":
                                        algo = com.jcraft.jsch.KeyPair.DSA;
                                        size = 2048;
                                        break;
                                    case "RSA":
                                        algo = com.jcraft.jsch.KeyPair.RSA;
                                        size = 2048;
                                        break;
                                    case "ECDSA":
                                        algo = com.jcraft.jsch.KeyPair.ECDSA;
                                        size = 256;
                                        break;
                                    default:
                                        return;
                                }
                                com.jcraft.jsch.KeyPair keys = com.jcraft.jsch.KeyPair.genKeyPair(
                                        new JSch(),
                                        algo, size);
                                // Opening a stream creates or truncates its file, so any failure
                                // from here on leaves files for the catch block to delete.
                                FileOutputStream privateStream = new FileOutputStream(privateKey);
                                FileOutputStream publicStream = new FileOutputStream(publicKey);
                                keys.writePrivateKey(privateStream);
                                // JSch writes the public key as one OpenSSH line ending in the
                                // given comment.
                                keys.writePublicKey(publicStream, "zettel@droid");
                                keys.dispose();
                                privateStream.close();
                                publicStream.close();
                                watcherTask.notifyChanged();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                        try {
                            // Deleting both files clears a half-written pair, so the both-exist
                            // check does not later treat it as a finished key; delete errors are
                            // ignored so the message is still sent.
                            privateKey.delete();
                            publicKey.delete();
                        } catch (Exception ignored) {
                        }
                        // Listeners get the exception's toString() in place of a change
                        // notification.
                        watcherTask.notifyListeners(e.toString());
                    }
                }
                return;
            default:
                // mode 2 (export of the markdown buttons) is ButtonExportTask
                return;
        }
    }

    /**
     * General form: for mode 0, pass a KeyEventSource, a NotebookDao and the title as input.
     */
    public KeyGenerationTask(ListenerRegistry observable, BaseDao dao,
                             Object input, int mode) {
        this.mode = mode;
        this.target = observable;
        this.extra = dao;
        this.input = input;
    }

    /**
     * Fixes mode 1 and stores the key type in extra and the name in input.
     */
    public KeyGenerationTask(KeyWatcherTask keyWatcherTask, String keyName, String keyType) {
        this.mode = 1;
        this.target = keyWatcherTask;
        this.input = keyName;
        this.extra = keyType;
    }

    /**
     * Each SSH wire field is a 4-byte length followed by its bytes; with the 9-byte type and a
     * 57-byte point the blob is 4 + 9 + 4 + 57 = 74 bytes.
     */
    private static byte[] ed448PublicBlob(byte[] point) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        byte[] keyType = "ssh-ed448".getBytes(StandardCharsets.US_ASCII);
        // DataOutputStream.writeInt is big-endian, the byte order the SSH length prefix uses.
        data.writeInt(keyType.length);
        data.write(keyType);
        data.writeInt(point.length);
        data.write(point);
        data.flush();
        return out.toByteArray();
    }
}
