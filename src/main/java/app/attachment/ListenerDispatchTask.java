/*
 * Runs one of two jobs, fixed by the constructor used. The AttachmentManager form delivers a list
 * of import results, with its tag, to every listener's onUrisImported. The BinFragment form reads
 * a document's text and decrypts it when the selected folder's method and the available keys
 * allow. It then schedules a UiDispatchTask in mode 1 on the fragment's appSettings executor to
 * show that text.
 */
package app.attachment;

import timber.log.Timber;

import android.util.Base64;

import app.crypto.PasswordCipher;
import app.crypto.PgpCipher;
import app.markdown.editor.DocumentFiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;


import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;

public final class ListenerDispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * A list of CopyResult in mode 0, and the folder name in mode 1.
     */
    public final Serializable payload;
    /**
     * The listener tag in mode 0; in mode 1 it carries the document's Uri string.
     */
    public final String tag;

    public ListenerDispatchTask(AttachmentManager attachmentManager,
                                ArrayList<AttachmentManager.CopyResult> imported,
                                String tag) {
        this.mode = 0x0;
        this.target = attachmentManager;
        this.payload = imported;
        this.tag = tag;
    }

    public ListenerDispatchTask(BinFragment binFragment, String uriString, String folderName) {
        this.mode = 0x1;
        this.target = binFragment;
        this.tag = uriString;
        this.payload = folderName;
    }

    @Override
    public void run() {

        switch (this.mode) {
            case 0x0: {
                ListenerRegistry attachmentManager = (AttachmentManager) this.target;
                ArrayList<AttachmentManager.CopyResult> imported = (ArrayList<AttachmentManager.CopyResult>) this.payload;
                // Listeners are iterated through an unmodifiable view of the registry's set.
                Iterator iterator = Collections.unmodifiableSet(attachmentManager.listeners).iterator();
                while (iterator.hasNext()) {
                    ((AttachmentManager.Listener) iterator.next()).onUrisImported(this.tag, imported);
                }
                return;
            }
            case 0x1: {
                BinFragment binFragment = (BinFragment) this.target;
                try {
                    String text = DocumentFiles.readUriText(binFragment.getContext(), this.tag);
                    // Decryption happens only when the method is "E2E" with a password key set and
                    // the text is recognized as encrypted, or "PGP" with a keyring key and a PGP
                    // message. In every other case the text is shown as read.
                    if (binFragment.selectedFolder.getEncryptionMethod().equals("E2E") && binFragment.getComposition().getServices().ciphers.passwordCipher.isKeySet()) {
                        if (PasswordCipher.isEncrypted(text)) {
                            PasswordCipher passwordCipher = binFragment.getComposition().getServices().ciphers.passwordCipher;
                            // the first 7 characters are dropped before Base64 decoding
                            byte[] encrypted = Base64.decode(text.substring(7), Base64.NO_WRAP);
                            byte[] decrypted = passwordCipher.decrypt(passwordCipher.cachedKey, encrypted);
                            text = new String(decrypted, DocumentFiles.UTF8);
                        }
                    } else if (binFragment.selectedFolder.getEncryptionMethod().equals("PGP") && binFragment.getComposition().getServices().ciphers.pgpKeyring.hasKey() && PgpCipher.isPgpMessage(text)) {
                        text = binFragment.getComposition().getServices().ciphers.pgpKeyring.decrypt(text, binFragment.selectedFolder.getTitle(), "BinFragment::showTextDialogFromUri");
                    }

                    // The folder name becomes the new task's tag, which UiDispatchTask passes to
                    // showTextDialog along with the fenced text.
                    binFragment.appSettings.execute(new UiDispatchTask(1, binFragment, text, (String) this.payload));
                } catch (Exception e) {
                    // Read and decrypt failures are only logged, so no dialog appears.
                    Timber.e(e);
                }
                return;
            }
        }
    }
}
