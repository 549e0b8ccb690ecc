package app.sync2;

import android.content.Context;
import android.util.Base64;

import algorithms.AlgorithmId;

import androidx.appcompat.widget.m_2;

import app.crypto2.PgpCipher;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.tasks5.KeyWatcherTask;

import asn1.ObjectIdentifierValue;
import asn1.OctetStringValue;

import checks.Preconditions;

import collections.CollectionUtils;

import com.jcraft.jsch.JSch;

import dispatch.TaskCallback;

import ed448.Ed448Keys;

import export.ExportFiles;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import json.JsonBuilder;

import keyfactory.PrivateKeyDecoder;

import keyparams.Ed25519PrivateParams;
import keyparams.Ed25519PublicParams;

import keyutil.KeyUtils;

import logging.Logger2;

import org.bouncycastle.jcajce.provider.asymmetric.edec.KeyPairGeneratorSpi;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ExportTask;

import pem.PemBlock;

import writer.PrettyWriter;

import pgp.EncryptStream;
import pgp.KeyReader;
import pgp.OpenPgpConfig;

import pgpconfig.PgpSettings;

import pgpinfo.KeyInfo;

import pgpkeys.KeyBinding;
import pgpkeys.PgpKey;
import pgpkeys.PgpKeyEntry;

import pgppackets.PublicPacket;

import pkcs8.PrivateKeyRequest;

import sshkeys.OpenSshPrivateKeyEncoder;
import sshkeys.PublicKeyDecoder;

import sshpublic.SshPublicKeyEncoder;

import streams.StreamUtils;

/**
 * Runnable whose run() branches on mode. Mode 0 checks whether a notebook title exists, mode 1
 * generates a key pair into the watcher's key folders, and any other mode exports all markdown
 * buttons as JSON.
 */
public final class KeyGenerationTask implements Runnable {

    /**
     * These fields are untyped. Each mode casts them to its own types, so a mismatch fails with
     * ClassCastException inside run().
     */
    public final BaseObservable target;
    public final Object extra;
    public final Object input;
    public final int mode;


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                KeyEventSource this_ = (KeyEventSource) this.target;
                String title = (String) this.input;
                NotebookDao notes = (NotebookDao) this.extra;
                boolean exist = notes.exists(title);
                Logger2.tree.i(".exist %s .title %s", exist, title);
                // Listeners are notified on the source's executor, not on the thread that did the
                // lookup.
                this_.executor.execute(
                    new ListenerNotifier(this_, title, exist)
                );
                return;
            case 1:
                KeyWatcherTask watcherTask = (KeyWatcherTask) this.target;
                String name = (String) this.input;
                String type = (String) this.extra;
                File privateKey = new File(watcherTask.privateKeys, name);
                File publicKey = new File(watcherTask.publicKeys, name);
                // Generation is skipped only when both files exist, so a single leftover file does
                // not block a new pair.
                if (privateKey.exists() && publicKey.exists()) {
                    watcherTask.notifyListeners("Key exists");
                } else {
                    try {
                        switch (type) {
                            case "ED25519": {
                                KeyPairGeneratorSpi ed25519KeyPairGenerator = new KeyPairGeneratorSpi.Ed25519();
                                ed25519KeyPairGenerator.initialize(256, new SecureRandom());
                                KeyPair keyPair = ed25519KeyPairGenerator.generateKeyPair();
                                // The private key goes through its encoded form to get the
                                // parameters the OpenSSH encoder expects.
                                byte[] openSSHPrivateKey = OpenSshPrivateKeyEncoder.encode(
                                        (Ed25519PrivateParams) PrivateKeyDecoder.decode(keyPair.getPrivate().getEncoded()));
                                StringWriter privateSw = new StringWriter();
                                PrettyWriter pemWriter = new PrettyWriter(privateSw);
                                PemBlock pemObject = new PemBlock("OPENSSH PRIVATE KEY", openSSHPrivateKey);
                                pemWriter.writeObject(pemObject);
                                pemWriter.flush();
                                pemWriter.close();
                                String privateText = privateSw.toString();
                                byte[] serializedKey = SshPublicKeyEncoder.encode(
                                        (Ed25519PublicParams) PublicKeyDecoder.decode(keyPair.getPublic().getEncoded()));
                                // The public key line is "type base64 comment". NO_WRAP keeps the
                                // Base64 on one line, so the whole key stays on a single line.
                                String publicKeyText = "ssh-ed25519 " + Base64.encodeToString(serializedKey, Base64.NO_WRAP) + " zettel@droid";
                                Logger2.tree.i("public:\n%s", publicKeyText);
                                DocumentFiles.writeFile(privateKey, privateText);
                                DocumentFiles.writeFile(publicKey, publicKeyText);
                                watcherTask.notifyChanged();
                                break;
                            }
                            case "ED448": {
                                SecureRandom secureRandom = new SecureRandom();
                                ThreadLocal registryState = org.bouncycastle.crypto.o_2.a;
                                org.bouncycastle.crypto.o_2.e.get().getClass();
                                // Ed448 private keys are 57 bytes long, filled here from
                                // SecureRandom.
                                byte[] privateKey2 = new byte[57];
                                secureRandom.nextBytes(privateKey2);
                                Ed448Keys.Point publicPoint;
                                synchronized (privateKey2) {
                                    publicPoint = Ed448Keys.derivePoint(privateKey2);
                                }
                                byte[] privateCopy = KeyUtils.copy(privateKey2);
                                // 1.3.101.113 is the Ed448 algorithm OID
                                PrivateKeyRequest privateKeyRequest = new PrivateKeyRequest(
                                        new AlgorithmId(new ObjectIdentifierValue("1.3.101.113")),
                                        new OctetStringValue(privateCopy, 0), null, null);
                                byte[] encodedPrivate = privateKeyRequest.getEncoded();
                                StringWriter privateSw = new StringWriter();
                                PrettyWriter pemWriter = new PrettyWriter(privateSw);
                                PemBlock pemObject = new PemBlock("PRIVATE KEY", encodedPrivate);
                                pemWriter.writeObject(pemObject);
                                pemWriter.close();
                                String privateText = privateSw.toString();
                                // An encoded Ed448 public point is also 57 bytes, written starting
                                // at offset 0.
                                byte[] encodedPublic = new byte[57];
                                Ed448Keys.encodePoint(publicPoint, encodedPublic, 0);
                                String publicKeyText = "ssh-ed448 " + Base64.encodeToString(
                                        encodedPublic,
                                        Base64.NO_WRAP) + " zettel@droid";
                                Logger2.tree.i("public:\n%s", publicKeyText);
                                DocumentFiles.writeFile(privateKey, privateText);
                                DocumentFiles.writeFile(publicKey, publicKeyText);
                                watcherTask.notifyChanged();
                                break;
                            }
                            case "PGP": {
                                // The armoured private key is generated first, and the public key
                                // is then read back out of that same text.
                                String privateText = PgpCipher.generateKey(name);
                                OpenPgpConfig pgpConfig = new OpenPgpConfig();
                                byte[] privateBytes = privateText.getBytes(DocumentFiles.UTF8_NAME);
                                PgpSettings settings = pgpConfig.settings;
                                m_2 pgpFacade = new m_2(settings);
                                Preconditions.checkNotNull(privateBytes, "key");
                                ArrayList keys = new KeyReader(settings).read(new ByteArrayInputStream(privateBytes));
                                List<PgpKeyEntry> encodableKeys = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(keys, 10));
                                // Rebuild every key entry around its public packet
                                for (Object element : keys) {
                                    PgpKeyEntry key = (PgpKey) element;
                                    PublicPacket value = key.publicPacket();
                                    KeyInfo info = key.info;
                                    KeyBinding entry = key.binding;
                                    // Each entry keeps its info and binding, but only the public
                                    // packet is carried over.
                                    PgpKeyEntry datum = new PgpKeyEntry(value, info, entry);
                                    encodableKeys.add(datum);
                                }
                                byte[] publicBytes = new EncryptStream(pgpFacade, encodableKeys).toBytes();
                                String publicText = new String(publicBytes, DocumentFiles.UTF8_NAME);
                                Logger2.tree.i("public:\n%s", publicText);
                                String privateName = name + "." + ArchiveFormat.PGP.extension;
                                privateKey = new File(watcherTask.privateKeys, privateName);
                                String publicName = name + "." + ArchiveFormat.PGP.extension;
                                publicKey = new File(watcherTask.publicKeys, publicName);
                                // The names checked here carry the format extension, so the
                                // earlier check on the bare name does not cover them. The key is
                                // already generated by now and is dropped if both files exist.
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
                                int size;
                                switch (type) {
                                    case "DSA":
                                        algo = 1;
                                        size = 2048;
                                        break;
                                    case "RSA":
                                        algo = 2;
                                        size = 2048;
                                        break;
                                    case "ECDSA":
                                        algo = 3;
                                        size = 256;
                                        break;
                                    default:
                                        // This cannot be reached, because the outer case labels
                                        // admit only these three types.
                                        return;
                                }
                                com.jcraft.jsch.KeyPair keys = com.jcraft.jsch.KeyPair.genKeyPair(
                                        new JSch(),
                                        algo, size);
                                // Opening these streams creates or truncates both files before
                                // anything is written to them.
                                FileOutputStream privateStream = new FileOutputStream(privateKey);
                                FileOutputStream publicStream = new FileOutputStream(publicKey);
                                keys.writePrivateKey(privateStream);
                                keys.F(publicStream);
                                keys.e();
                                StreamUtils.close(privateStream, publicStream);
                                watcherTask.notifyChanged();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                        try {
                            privateKey.delete();
                            publicKey.delete();
                        } catch (Exception ignored) {
                        }
                        watcherTask.notifyListeners(e.toString());
                    }
                }
                return;
            default:
                ExportTask task = (ExportTask) this.target;
                ButtonDao buttons = (ButtonDao) this.extra;
                Context context = (Context) this.input;
                List<ButtonModel> all = buttons.getAll();
                // With no buttons there is nothing to export, and no file is created.
                if (all.isEmpty()) {
                    task.notifyListeners("No Markdown Buttons!");
                } else {
                    try {
                        JsonBuilder writer = new JsonBuilder();
                        writer.enableFormatting();
                        String bytes = writer.build().toJson(all);
                        // The timestamp in the name keeps repeated exports from reusing one file
                        // name.
                        String folderName = "markdown_buttons_" + DateFormats.timestampForFilename();
                        File markdownFile = ExportFiles.newFile(context,
                                folderName,
                                ArchiveFormat.JSON.extension);
                        DocumentFiles.writeFile(markdownFile, bytes);
                        // The exported file is handed back through the task's executor.
                        task.executor.execute(new TaskCallback(3, task, markdownFile));
                    } catch (Exception e) {
                        task.notifyListeners(e.toString());
                    }
                }
                return;
        }
    }

    /**
     * The mode picks the branch in run(). The observable, the dao and the input must have the
     * types that branch casts to.
     */
    public KeyGenerationTask(BaseObservable observable, BaseDao dao,
                             Object input, int mode) {
        this.mode = mode;
        this.target = observable;
        this.extra = dao;
        this.input = input;
    }

    /**
     * This fixes mode 1. The key name becomes the file name in both folders, and keyType selects
     * the algorithm.
     */
    public KeyGenerationTask(KeyWatcherTask keyWatcherTask, String keyName, String keyType) {
        this.mode = 1;
        this.target = keyWatcherTask;
        this.input = keyName;
        this.extra = keyType;
    }
}
