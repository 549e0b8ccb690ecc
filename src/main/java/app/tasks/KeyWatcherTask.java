package app.tasks;

import timber.log.Timber;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Holds both key folders and tells listeners when the keys change.
 */
public final class KeyWatcherTask extends ListenerNotifier<KeyWatcherTask.KeyListener> {

    public interface KeyListener extends ListenerNotifier.Listener {
        void onKeysChanged();
    }

    public final File privateKeys;
    public final File publicKeys;

    public KeyWatcherTask(File privateKeys, File publicKeys) {
        this.privateKeys = privateKeys;
        this.publicKeys = publicKeys;
    }

    /**
     * Notification is handed to the main-thread executor, so listeners may run after this returns.
     */
    public final void notifyChanged() {
        mainExecutor.execute(() -> {
            for (KeyListener listener : Collections.unmodifiableSet(listeners)) {
                listener.onKeysChanged();
            }
        });
    }

    /**
     * Imports a private key under name and writes its public key line ("type base64 comment")
     * beside it. The key counts as existing only if both files are present; a failed import
     * removes both files.
     */
    public final void importKey(String name, String privateKey) {
        File privateFilePath = new File(privateKeys, name);
        File publicFilePath = new File(publicKeys, name);
        if (privateFilePath.exists() && publicFilePath.exists()) {
            notifyListeners("Key exists");
            return;
        }
        try {
            KeyPair keyPair = KeyPair.load(new JSch(), privateKey.getBytes(), null);
            ByteArrayOutputStream publicStream = new ByteArrayOutputStream();
            keyPair.writePublicKey(publicStream, keyPair.getPublicKeyComment());
            keyPair.dispose();
            String publicContent = publicStream.toString().trim();
            Timber.i("Public Key:%s", publicContent);
            DocumentFiles.writeFile(privateFilePath, privateKey);
            DocumentFiles.writeFile(publicFilePath, publicContent);
            notifyChanged();
        } catch (Exception e) {
            Timber.e(e);
            privateFilePath.delete();
            publicFilePath.delete();
            notifyListeners(e.toString());
        }
    }
}
