package app.media;

import timber.log.Timber;

import android.app.Activity;
import android.util.Base64;


import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;

import app.crypto.PasswordCipher;
import app.markdown.editor.DocumentFiles;

/**
 * Background task that reads an encrypted media file and decrypts it. The bytes are posted to the
 * main executor for the item at position.
 */
public final class DecryptMediaTask implements Runnable {
    public final MediaFragment fragment;
    public final FileModel media;
    public final int position;

    public DecryptMediaTask(
            MediaFragment fragment,
            FileModel media,
            int position) {
        this.fragment = fragment;
        this.media = media;
        this.position = position;
    }

    @Override
    public final void run() {
        MediaFragment f = fragment;
        FileModel model = media;
        byte[] dec = new byte[0];
        try {
            String txt = DocumentFiles.readUriText(f.requireContext(), model.uri);
            PasswordCipher cipher = f.getComposition().getUseCases().cryptoService.passwordCipher;
            // the Base64 payload follows a 7-character prefix
            byte[] encrypted = Base64.decode(txt.substring(7), Base64.NO_WRAP);
            dec = cipher.decrypt(cipher.getPassword(f.notebookModel.getTitle()), encrypted);
            // On failure or a null result the bytes stay empty, so the updater never gets null
            // content.
            if (dec == null) {
                dec = new byte[0];
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        // The updater is posted only while the fragment is still attached to its activity.
        Activity activity = f.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DecryptedMediaUpdater(f, dec, position));
        }
    }
}
