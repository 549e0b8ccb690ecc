package app.services;

import android.os.Bundle;

import app.crypto.PasswordCipher;
import app.inject.ComponentAccessors;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Base of the activities that open or change one note from outside the main screen (viewer,
 * process-text). onCreate builds the views, then the presenters, then handles the launch intent
 * with the saved state.
 */
public abstract class BaseNoteActivity extends BaseActivity {

    /** The note the process-text screens write to, and its repository. */
    public Note note;
    public RepositoryModel repository;

    public void initViews() {
    }

    public void initPresenter() {
    }

    public abstract void processIntent(Bundle savedInstanceState);

    /** Writes the text into the note; the process-text screens override it. */
    public void appendNote(boolean withEncryption) {
    }

    /**
     * A locked note is written only with its repository's key: a password or E2E repository loads
     * its stored key first, and without one nothing is written.
     */
    public void promptUnlock() {
        String method = repository.getEncryptionMethod();
        if (method.equals("PASSWORD") || method.equals("E2E")) {
            PasswordCipher cipher = getComponents().getAppComponent().cryptoService.passwordCipher;
            cipher.setRepository(repository.getTitle());
            if (!cipher.isKeySet()) {
                showError("Encryption key not set!");
                return;
            }
        }
        appendNote(true);
    }

    /** Shown as an error toast, like any other message. */
    public void showError(String message) {
        onMessage(message);
    }

    public final ComponentAccessors getComponents() {
        return getComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
        processIntent(savedInstanceState);
    }
}
