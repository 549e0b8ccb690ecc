/*
 * Dispatches on kind to one of three background jobs, and reports results through the listener
 * machinery of whichever registry is passed as owner. The constructor types owner only as a
 * ListenerRegistry, so the cast in each case is what enforces the concrete type.
 */
package app.notes;

import timber.log.Timber;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.io.File;

import app.tasks.KeyWatcherTask;
import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetResetManager;

/**
 * Runs one action chosen by kind: 0 looks up a note by URI, 2 imports an SSH key, and any other
 * value deletes a snippet. owner, first and second are cast per kind, so
 * they must be passed in the matching types.
 */
public final class MultiActionTask implements Runnable {

    public final int kind; // Selects which action run() performs

    /**
     * Cast to NoteFolderPresenter, KeyWatcherTask or SnippetResetManager, depending on kind.
     */
    public final Object owner;
    /**
     * Holds a URI string, a key name or a TextSnippetDao. The field second holds, in the same
     * order, a NoteDao, the private key text or the snippet to delete.
     */
    public final Object first;
    public final Object second;


    public MultiActionTask(ListenerRegistry controller, Object param, Object param2, int p_int3) {
        this.kind = p_int3;
        this.owner = controller;
        this.first = param;
        this.second = param2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var presenter = (NoteFolderPresenter) owner;
                var id = (String) first;
                var dao = (NoteDao) second;

                var context = presenter.context;

                Timber.i(".getNoteByUriFromDatabase %s", id);
                try {
                    // A missing note and a thrown lookup error both end in the same invalid-URI
                    // message, and only the exception is also logged.
                    var note = dao.findByUri(id);
                    if (note != null) {
                      presenter.notifyNote(note);
                    } else {
                      presenter.notifyError(context.getString(R.string.toast_error_note_uri_invalid));
                    }
                } catch (Exception exception) {
                    Timber.e(exception);
                    presenter.notifyError(context.getString(R.string.toast_error_note_uri_invalid));
                }
                } break;

            case 2: {
            var controller = (KeyWatcherTask) owner;
            String name = (String) first;
            String privateKey = (String) second;

            var privateFilePath = new File(controller.privateKeys, name);
            var publicFilePath = new File(controller.publicKeys, name);

            // The import is refused only when both files already exist. If just one of them
            // exists, both are written and the existing one is overwritten.
            if (privateFilePath.exists() && publicFilePath.exists()) {
                controller.notifyListeners("Key exists");
            } else {
                try {
                    var sshJKey = new JSch();
                    // The public key line joins the key type name, the single-line Base64 of the
                    // public bytes and the key comment, separated by single spaces.
                    KeyPair keyPair = KeyPair.load(sshJKey, privateKey.getBytes(), null);
                    var publicByte = keyPair.getPublicKeyBlob();
                    String body = android.util.Base64.encodeToString(publicByte, android.util.Base64.NO_WRAP);
                    String publicContent = keyTypeName(publicByte) + " " + body + " " + keyPair.getPublicKeyComment();
                    Timber.i("Public Key:%s", publicContent);
                    // The key pair is disposed once its public blob and comment have been read,
                    // before any file is written.
                    keyPair.dispose();
                    // write files
                    DocumentFiles.writeFile(privateFilePath, privateKey);
                    DocumentFiles.writeFile(publicFilePath, publicContent);
                    controller.notifyChanged();
                } catch (Exception e) {
                    Timber.e(e);
                    try {
                    // On any failure both paths are removed. Errors from deleting them are
                    // swallowed, so the original exception text still reaches listeners.
                    privateFilePath.delete();
                    publicFilePath.delete();
                    } catch (Exception exception) {}
                    controller.notifyListeners(e.toString());
                }
            }
            } break;

            default: {
                    var controller = (SnippetResetManager) owner;
                    BaseDao dao = (TextSnippetDao) first;
                    StringPairModel snippet = (StringPairModel) second;

                    var deleted = dao.delete(snippet);
                    // delete returns the number of rows removed. Zero rows is reported as a
                    // failure naming snippet.first.
                    if (deleted > 0) {
                        controller.mainExecutor.execute(() -> controller.listeners.forEach(SnippetResetManager.ResetListener::onResetDone));
                    } else {
                        controller.notifyListeners("Can't delete text snippet: " + snippet.first);
                    }
           } //default
        } //switch
    }

    /** The key type name that opens an SSH public key blob (a length-prefixed string). */
    private static String keyTypeName(byte[] blob) {
        // The first four bytes are read big-endian as a length, and that many bytes after them are
        // decoded as ASCII. For example, a blob starting 00 00 00 07 followed by the seven bytes
        // of ssh-rsa gives "ssh-rsa". A length that runs past the end of the blob throws
        // IndexOutOfBoundsException, which the catch in run reports.
        int length = java.nio.ByteBuffer.wrap(blob).getInt();
        return new String(blob, 4, length, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
