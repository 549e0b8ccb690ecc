/*
 * Binds to an OpenPGP provider service and runs encrypt or decrypt calls on a note's file through
 * it. bindService must succeed before encryptFile or decryptFile, since executeApi needs
 * serviceConnection. Each call streams the file through the provider into a ByteArrayOutputStream,
 * and a ResultCallback built per call carries that buffer, the note and a tag. When the result
 * arrives, the callback either writes the output into the note and posts a CallbackTask, forwards
 * a PendingIntent for user interaction, or reports an error message, always through mainExecutor.
 */
package app.crypto;

import timber.log.Timber;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import app.notes.MarkdownUtils;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.openintents.openpgp.OpenPgpError;
import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.util.OpenPgpApi;
import org.openintents.openpgp.util.OpenPgpServiceConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

/**
 * Drives an OpenPGP provider service. API results arrive off the main thread and are reposted to
 * listeners through mainExecutor.
 */
public final class OpenPgpManager extends ListenerNotifier<OpenPgpManager.OpenPgpListener> {
    /** The OpenPGP provider app (OpenKeychain). */
    public static final String PROVIDER_PACKAGE = "org.sufficientlysecure.keychain";
    public final Context context;
    /**
     * Null until bindService runs; executeApi checks it before every call, and bindService
     * replaces it after unbinding the previous one.
     */
    public OpenPgpServiceConnection serviceConnection;

    public interface OpenPgpListener extends ListenerNotifier.Listener {
        void onBindSuccess();
        void onUserInteractionRequired(PendingIntent intent, String callId);
        void onOpenPgpError(String message);
        void onFileProcessed(Note note, String callId);
    }

    /**
     * One instance per API call: it holds the output buffer that the provider writes into and the
     * note whose content is replaced on success.
     */
    public final class ResultCallback implements OpenPgpApi.IOpenPgpCallback {
        public final ByteArrayOutputStream output;
        public final String requestCode;
        public final Note note;
        public final String tag;

        public ResultCallback(ByteArrayOutputStream output, String requestCode, Note note, String tag) {
            this.output = output;
            this.requestCode = requestCode;
            this.note = note;
            this.tag = tag;
        }


        @Override
        public final void onReturn(Intent result) {
            var manager = OpenPgpManager.this;
            ThreadPools.MainThreadExecutor uiHandler = mainExecutor;
            Timber.d("Got openpgp callback");
            // A result with no result_code extra reads as 0 and falls into whichever case of
            // OpenPgpApi has that value.
            int resultCode = result.getIntExtra("result_code", 0);
            switch (resultCode) {
                case OpenPgpApi.RESULT_CODE_SUCCESS: {
                    Timber.d("> RESULT_CODE_SUCCESS");
                    // Encrypt and decrypt both replace the note's content with the output text and
                    // post it with the tag; any other request code succeeds silently.
                    if (requestCode.equals("req-code-encrypt")) {
                        var currentNote = note;
                        // The note is changed on the callback thread before the task is posted, so
                        // listeners receive the same note object, already updated.
                        currentNote.content = MarkdownUtils.streamToString(output);
                        uiHandler.execute(new CallbackTask(manager, currentNote, tag, 0));
                    } else if (requestCode.equals("req-code-decrypt")) {
                        var currentNote = note;
                        currentNote.content = MarkdownUtils.streamToString(output);
                        uiHandler.execute(new CallbackTask(manager, currentNote, tag, 0));
                    }
                    break;
                }
                case OpenPgpApi.RESULT_CODE_ERROR: {
                    Timber.d("> RESULT_CODE_ERROR");
                    // An error result without an error extra notifies nobody.
                    OpenPgpError error = result.getParcelableExtra("error");
                    if (error != null) {
                        uiHandler.execute(() -> manager.notifyError(error.getMessage()));
                    }
                    break;
                }
                case OpenPgpApi.RESULT_CODE_USER_INTERACTION_REQUIRED: {
                    Timber.d("> RESULT_CODE_USER_INTERACTION_REQUIRED");
                    // If no PendingIntent is present, the interaction result is dropped without
                    // notifying listeners.
                    PendingIntent pi = result.getParcelableExtra("intent");
                    if (pi != null) {
                        // Forwards the PendingIntent and tag to onUserInteractionRequired on every
                        // listener.
                        uiHandler.execute(() -> {
                            for (OpenPgpListener it : Collections.unmodifiableSet(manager.listeners)) {
                                it.onUserInteractionRequired(pi, tag);
                            }
                        });
                    }
                    break;
                }
            }
        }

    }

    /**
     * Called through mainExecutor from the callback and from executeApi, so listeners receive
     * errors on the main thread.
     */
    private void notifyError(String message) {
        for (OpenPgpListener it : Collections.unmodifiableSet(listeners)) {
            it.onOpenPgpError(message);
        }
    }

    public OpenPgpManager(Context context) {
        this.context = context;
    }

    // bind ====================================================================
    public final void bindService() {
        // An existing connection is unbound first, so repeated calls keep at most one binding.
        if (serviceConnection != null) {
            unbindService();
        }
        OpenPgpServiceConnection.OnBound onBound = new OpenPgpServiceConnection.OnBound() {
            @Override
            final public void onBound(IOpenPgpService2 service) {
                for (var it : Collections.unmodifiableSet(listeners)) it.onBindSuccess();
            }

            @Override
            final public void onError(Exception e) {
                // Service errors reach listeners only when their message has text; a null or blank
                // message is dropped.
                if (!EditorTextUtils.isBlank(e.getMessage())) {
                    for (var it : Collections.unmodifiableSet(listeners)) it.onMessage(e.getMessage());
                }
            }
        };
        this.serviceConnection = new OpenPgpServiceConnection(context, PROVIDER_PACKAGE, onBound);
        this.serviceConnection.bindToService();
        Timber.d("bound OpenPGPServiceConnection");
    }

    public final void unbindService() {
        // Unbinds whenever a connection exists, including one whose bind has not connected yet.
        // Any exception is swallowed.
        try {
            if (this.serviceConnection != null) {
                this.serviceConnection.unbindFromService();
                Timber.d("unbound OpenPGPServiceConnection");
            }
        } catch (Exception ignored) {
        }
    }

    // encrypt/decrypt =============================================================
    public final void decryptFile(Note note, String tag) {
        try {
            Timber.d("decrypting Uri : %s", note.uri);
            // note.uri is the content Uri of the file to process.
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(note.uri));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            executeApi(new Intent("org.openintents.openpgp.action.DECRYPT_VERIFY"), inputStream, baos, "req-code-decrypt", note, tag);
        } catch (Exception e) {
            Timber.e(e);
            // Failure to open the file is reported with its uri, and no API call is made.
            notifyListeners("Can't open file " + note.uri);
        }
    }

    public final void encryptFile(long keyId, Note note) {
        Timber.d(".encryptNoteModel %s", note.uri);
        try {
            InputStream is = context.getContentResolver().openInputStream(Uri.parse(note.uri));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            final Intent data = new Intent();
            data.setAction("org.openintents.openpgp.action.SIGN_AND_ENCRYPT");
            // The same key id signs and is the only recipient, so only that key's owner can
            // decrypt the result.
            data.putExtra("sign_key_id", keyId);
            data.putExtra("key_ids", new long[]{ keyId });
            // ASCII armor gives text output, which the success branch turns into note content with
            // streamToString.
            data.putExtra("ascii_armor", true);
            // Encryption always uses the fixed tag other-encrypt, unlike decryptFile, which takes
            // the tag from its caller.
            executeApi(data, is, os, "req-code-encrypt", note, "other-encrypt");
        } catch (Exception e) {
            Timber.e(e);
            notifyListeners(e.getMessage());
        }
    }

    public final void executeApi(Intent data, InputStream is, ByteArrayOutputStream os, String requestCode, Note note, String tag) {

        // With no connection, the error is posted to listeners and the input stream closed here,
        // since no callback will run to end the call.
        if (serviceConnection == null) {
            mainExecutor.execute(() -> notifyError("OpenPGP service connection null. Restart app."));
            try { is.close(); } catch (Exception ignored) { }
            return;
        }

        // Each call builds a new OpenPgpApi around the connection's current service.
        OpenPgpApi api = new OpenPgpApi(context, serviceConnection.getService());
        OpenPgpManager.ResultCallback callback = new OpenPgpManager.ResultCallback(os, requestCode, note, tag);

        // The call runs on the AsyncTask thread pool, and ResultCallback.onReturn receives the
        // result intent.
        api.executeApiAsync(data, is, os, callback);

    }

}
