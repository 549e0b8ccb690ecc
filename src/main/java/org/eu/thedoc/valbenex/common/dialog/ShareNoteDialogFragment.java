/*
 * Runs the share, export and encrypt or decrypt actions for one note behind a dialog that shows
 * only a spinner, and ends the dialog when an action finishes or fails. The repository and note
 * come from JSON arguments in onCreateDialog. The exporters and crypto services are wired in
 * onAttach and unhooked in onDestroyView. encryptAndShare picks a path from the repository's
 * encryption method and a step string such as "pdf" or "other-encrypt". That same string travels
 * through password prompts, OpenPGP pending intents and decryption callbacks, so onFileProcessed
 * and onNoteUpdated can send the plain note to the right exporter. Success callbacks and onMessage
 * call dismiss; every error is routed through onMessage.
 */
package org.eu.thedoc.valbenex.common.dialog;

import share.IntentLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.crypto.NoteFileTask;
import app.crypto.NoteTask;
import app.crypto.EncryptNoteTask;
import app.crypto.EncryptionHelper;
import app.tasks.MultiStepRunnable;
import app.crypto.NoteDecryptionManager;
import app.crypto.NoteEncryptor;
import app.crypto.OpenPgpManager;
import app.crypto.ServiceContainer;
import app.notes.SharePdfTask;
import app.notes.PdfExporter;
import app.notes.PdfShareExporter;
import app.notes.ShareNotePresenter;
import app.tasks4.InsertPresenter;
import app.tasks4.PinNotificationPresenter;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.Clipboards;
import app.markdown.editor.DensityUtils;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;
import markdown.MultiCallback;
import storage.FileItem;
import queries.QueryBuilder;

import java.io.File;
import java.util.function.Consumer;

import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;

public class ShareNoteDialogFragment extends CompositionDialogFragment<Object>
        implements PasswordDialogFragment.PasswordDialogCallback,
        PdfShareExporter.ExportCallback,
        ShareNotePresenter.ShareListener,
        NoteDecryptionManager.NoteEventListener,
        NoteEncryptor.NoteEncryptorListener,
        OpenPgpManager.OpenPgpListener,
        EncryptionHelper.SaltListener,
        WriteFileTask.WriteFileListener,
        InsertPresenter.InsertListener,
        PinNotificationPresenter.PinListener,
        PdfExporter.ExportListener {
    /**
     * Taken from the composition's use cases in onAttach, so it is set before onCreateDialog;
     * holds the key store, encryptor, note processor, PGP keyring, OpenPGP service and password
     * cipher used below.
     */
    public ServiceContainer encryptionComponents;
    /**
     * noteModel and noteRepo are decoded in onCreateDialog, and every later callback reads them,
     * so encryptAndShare and the result handlers must not run before the dialog is created.
     */
    public Note noteModel;
    public PdfShareExporter pdfExporter;
    public RepositoryModel noteRepo;
    public ShareNotePresenter htmlExporter;
    public PdfExporter imageExporter;
    public WriteFileTask templateFileManager;
    /**
     * Preferences scoped by the repository title; encryptAndShare and onActivityResult read the
     * pass phrase settings and the OpenPGP key id from them.
     */
    public AppPreferences preferences;
    public InsertPresenter clipboardExporter;

    @Override
    public Dialog onCreateDialog(Bundle state) {
        // requireArguments throws if the fragment was created without arguments; both models must
        // be present as JSON under these keys, or noteRepo.getTitle below fails on null.
        Bundle args = this.requireArguments();

        Gson jsonMapper = new Gson();
        this.noteRepo = jsonMapper.fromJson(args.getString("args-repo-model"), RepositoryModel.class);
        this.noteModel = jsonMapper.fromJson(args.getString("args-note-model"), Note.class);
        this.preferences = new AppPreferences(this.requireContext(), this.noteRepo.getTitle());


        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        // The dialog's only content is an indeterminate spinner, with 16 dp of padding on each
        // side converted to pixels for the device density.
        ProgressBar p = new ProgressBar(this.requireContext());
        p.setIndeterminate(true);
        int pad = DensityUtils.dpToPx(p.getContext(), 16);
        p.setPadding(pad, pad, pad, pad);
        builder.setView(p);


        Dialog dialog = builder.create();
        // Whatever runs when the dialog appears is in ShareNoteOnShowListener, which is handed
        // this fragment.
        dialog.setOnShowListener(new ShareNoteOnShowListener(this));
        return dialog;
    }

    @Override
    public void onPasswordSubmitted(String password, String hash, String nextStep) {
        // The chosen step returns here from the password dialog that encryptAndShare opened, so
        // the key store task can resume that same step once it has the password.
        this.encryptionComponents.keyStore.executor.execute(
                new MultiStepRunnable(this.encryptionComponents.keyStore, password, nextStep, 1));
    }

    /**
     * Builds the note's share popup; it does nothing when either model is null. Menu clicks go
     * through MultiCallback to the consumer, so the caller decides what each item starts.
     */
    public static void showShareMenu(View viewAnchor, RepositoryModel noteRepo, Note noteModel, Consumer<String> consumer) {
        if (noteRepo == null || noteModel == null) {
            // bail
            return;
        }
        PopupMenu popupMenu = new PopupMenu(viewAnchor.getContext(), viewAnchor);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_note_share, popupMenu.getMenu());

        popupMenu.getMenu().findItem(R.id.menu_note_share_category_pandoc).setVisible(!noteRepo.getUri().startsWith("file://"));
        if (noteModel.isFile()) {
            popupMenu.getMenu().findItem(R.id.menu_note_share_category_export).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_note_share_category_pandoc).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(new MultiCallback(consumer));

        popupMenu.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.encryptionComponents = this.getComposition().getUseCases().cryptoService;

        this.pdfExporter = new PdfShareExporter(this.requireActivity());
        this.htmlExporter = new ShareNotePresenter(this.requireActivity());
        this.imageExporter = new PdfExporter(this.requireActivity());

        Context c = this.requireActivity();
        // Templates live in ".templates" under the app's private files directory. If mkdirs fails,
        // nothing is logged and the WriteFileTask below still points at the missing folder.
        final File templateFolder = new File(c.getFilesDir(), ".templates");
        if (!templateFolder.exists()) {
            if (templateFolder.mkdirs()) {
                Timber.i("created %s", templateFolder.getAbsolutePath());
            }
        }
        new WorkDirTask(templateFolder);
        new ScanFilesTask(c, templateFolder);
        WriteFileTask writeFileTask = new WriteFileTask(templateFolder);
        new SaveFileTask(templateFolder);
        new CreateFileTask(c);
        new ImportTask(c, templateFolder);
        new FileExportTask(c);


        // Only the WriteFileTask instance is kept; the "template" step writes the decrypted note
        // into the templates folder through it.
        this.templateFileManager = writeFileTask;

        this.clipboardExporter = new InsertPresenter();

        // Every addListener here has a matching removeListener in onDestroyView; keep the two lists
        // in step, or callbacks will reach a fragment that has gone.
        this.pdfExporter.addListener(this);
        this.htmlExporter.addListener(this);
        this.imageExporter.addListener(this);
        this.templateFileManager.addListener(this);
        this.clipboardExporter.addListener(this);

        // The pin notification presenter comes from the composition and outlives this dialog, so
        // the matching removal in onDestroyView matters most here.
        this.getComposition().getPinNotificationPresenter().addListener(this);

        this.encryptionComponents.keyStore.addListener(this);
        this.encryptionComponents.noteEncryptor.addListener(this);
        this.encryptionComponents.noteProcessor.addListener(this);
        this.encryptionComponents.openPgpService.addListener(this);
    }

    @Override
    public void onUserInteractionRequired(PendingIntent pendingIntent, String nextStep) {
        // Maps each step to a request code from 301 to 310 so that onActivityResult can resume it
        // after the OpenPGP user interaction; the two switches must stay in step. For example,
        // "pdf" goes out as 304 and comes back as decryptFile(noteModel, "pdf"). An unknown step
        // starts nothing and leaves the dialog open.
        switch (nextStep) {
            // decrypt
            case "other-decrypt":
                Timber.i("decryption requested");
                this.intentResultHandler.startPendingIntent(pendingIntent, 301);
                break;
            case "html-file":
                this.intentResultHandler.startPendingIntent(pendingIntent, 302);
                break;
            case "html-clipboard":
                this.intentResultHandler.startPendingIntent(pendingIntent, 303);
                break;
            case "pdf":
                this.intentResultHandler.startPendingIntent(pendingIntent, 304);
                break;
            case "template":
                this.intentResultHandler.startPendingIntent(pendingIntent, 305);
                break;
            case "image":
                this.intentResultHandler.startPendingIntent(pendingIntent, 306);
                break;

            // encrypt
            case "other-encrypt":
                Timber.i("encryption requested");
                this.intentResultHandler.startPendingIntent(pendingIntent, 310);
                break;
        }
    }

    /**
     * Entry point for a step: the six share steps decrypt first and then export from the
     * decryption callbacks, while "other-encrypt" encrypts the note. Any other step string does
     * nothing after the key checks. nextStep and the repository's encryption method must not be
     * null, since equals and the string switch would throw; an unmatched method also does nothing.
     */
    public void encryptAndShare(Note note, String nextStep) {
        boolean isShare = nextStep.equals("other-decrypt")
                || nextStep.equals("html-file")
                || nextStep.equals("html-clipboard")
                || nextStep.equals("image")
                || nextStep.equals("pdf")
                || nextStep.equals("template");


        String encryptionMethod = this.noteRepo.getEncryptionMethod();
        switch (encryptionMethod) {
            case "NONE":
                // A repository without encryption cannot share or change an encrypted note, so the
                // user is told and the dialog stays open.
                this.showInfoMessage(this.getString(R.string.encyption_error_note_encrypted_repo_unencrypted));
                return;
            case "PGP":
                if (!this.encryptionComponents.pgpKeyring.hasKey()) {
                    showToastMessage("Encryption key not set!", "error");
                    return;
                }

                if (isShare) {
                    this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, note, "PGP", true, nextStep);
                } else {
                    if (nextStep.equals("other-encrypt")) {
                        this.encryptionComponents.noteEncryptor.executor.execute(
                                new EncryptNoteTask(this.encryptionComponents.noteEncryptor, note, "PGP", this.noteRepo));
                    }
                }
                break;

            case "PASSWORD":
                // Without a key, the password dialog is shown with the stored pass phrase message
                // and scheme (default "SHA-256") and carries nextStep. The step then continues in
                // onPasswordSubmitted instead of here.
                if (!this.encryptionComponents.keyStore.hasKey()) {
                    Timber.d("asking for password");
                    String message = this.preferences.getString(this.getString(R.string.prefs_encryption_pass_phrase), "");
                    String scheme = this.preferences.getString(this.getString(R.string.prefs_encryption_pass_phrase_scheme), "SHA-256");
                    FragmentManager manager = this.getChildFragmentManager();
                    AndroidUtils.showDialogFragment(manager, PasswordDialogFragment.newInstance(message, scheme, "", false, nextStep),
                            "password-dialog");
                    return;
                }

                if (isShare) {
                    this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, note, "PASSWORD", true, nextStep);
                } else {
                    if (nextStep.equals("other-encrypt")) {
                        this.encryptionComponents.noteEncryptor.executor.execute(
                                new EncryptNoteTask(this.encryptionComponents.noteEncryptor, note, "PASSWORD", this.noteRepo));
                    }
                }
                break;

            case "E2E":
                if (!this.encryptionComponents.passwordCipher.isKeySet()) {
                    showToastMessage("Encryption key not set!", "error");
                    return;
                }

                if (isShare) {
                    this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, note, "E2E", true, nextStep);
                } else {
                    if (nextStep.equals("other-encrypt")) {
                        this.encryptionComponents.noteEncryptor.executor.execute(
                                new EncryptNoteTask(this.encryptionComponents.noteEncryptor, note, "E2E", this.noteRepo));
                    }
                }
                break;

            case "GPG_KEYCHAIN":
                // The OpenPGP path has no local key check; when user interaction is needed, it
                // comes back through onUserInteractionRequired.
                if (isShare)
                    this.encryptionComponents.openPgpService.decryptFile(note, nextStep);
                else {
                    if (nextStep.equals("other-encrypt")) {
                        // The encrypt key id comes from preferences; if none is stored, 0 is
                        // passed.
                        long key = this.preferences.getPrefs().getLong(this.getString(R.string.pref_openpgp_key_encrypt), 0);
                        this.encryptionComponents.openPgpService.encryptFile(key, note);
                    }
                }
                break;
        }
    }

    @Override
    public void onPasswordCancelled() {
        // Goes through onMessage, so cancelling the password also closes the share dialog.
        this.onMessage("Password not entered");
    }

    /**
     * Receives the HTML export. "html-file" shares the cache file through the app's file provider
     * with the HTML MIME type, while "html-clipboard" copies the file's text. Every path ends in
     * dismiss.
     */
    @Override
    public void onShareFile(File cacheFile, String type) {
        if (type.equals("html-file")) {
            IntentLauncher.shareFile(
                    this.requireActivity(),
                    this.requireActivity().getString(R.string.file_provider),
                    cacheFile,
                    ArchiveFormat.HTML.mime
            );
        } else if (type.equals("html-clipboard")) {
            try {
                String content = DocumentFiles.readFile(cacheFile);
                Clipboards.copyToClipboard(this.requireContext(), content, false);
            } catch (Exception e) {
                // onMessage already dismisses, so a read failure leads to dismiss being called
                // twice.
                onMessage(e.toString());
            }
        }

        dismiss();
    }

    @Override
    public void onFileProcessed(Note note, String nextStep) {
        switch (nextStep) {
            case "html-file":
                this.htmlExporter.shareNote("html-file", this.noteModel, this.noteRepo, false);
                break;
            case "html-clipboard":
                this.htmlExporter.shareNote("html-clipboard", this.noteModel, this.noteRepo, false);
                break;
            case "pdf":
                this.pdfExporter.executor.execute(
                        new SharePdfTask(this.pdfExporter, this.noteModel, false, this.noteRepo));
                break;
            case "image":
                this.imageExporter.pageExporter.executor.execute(
                        new SharePdfTask(this.imageExporter.pageExporter, this.noteModel, false, this.noteRepo));
                break;
            case "template":
                // The template file takes the note's title as its name and the note's content as
                // its body; onWritten reports success.
                this.templateFileManager.writeFile(new FileItem(
                        this.noteModel.title,
                        this.noteModel.content
                ));
                break;
            case "other-encrypt":
                this.encryptionComponents.noteEncryptor.executor.execute(new NoteTask(
                        this.encryptionComponents.noteEncryptor,
                        this.noteRepo,
                        note,
                        note.content,
                        this.getComposition().getNoteRepository().getCurrentDatabase()
                ));
                break;
            case "other-decrypt":
                this.encryptionComponents.noteProcessor.executor.execute(new NoteFileTask(
                        this.encryptionComponents.noteProcessor,
                        this.noteRepo,
                        note,
                        note.content,
                        this.getComposition().getNoteRepository().getCurrentDatabase()
                ));
                break;
        }
    }

    @Override
    public void onBindSuccess() {
        // do nothing
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.pdfExporter.removeListener(this);
        this.htmlExporter.removeListener(this);
        this.imageExporter.removeListener(this);
        this.templateFileManager.removeListener(this);
        this.clipboardExporter.removeListener(this);
        this.getComposition().getPinNotificationPresenter().removeListener(this);
        this.encryptionComponents.keyStore.removeListener(this);
        this.encryptionComponents.noteEncryptor.removeListener(this);
        this.encryptionComponents.noteProcessor.removeListener(this);
        this.encryptionComponents.openPgpService.removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled OpenPGP screen, closes the dialog
        // without retrying.
        if (resultCode != Activity.RESULT_OK) {
            dismiss();
            return;
        }
        switch (requestCode) {
            case 301:
                Timber.i("mOpenPGPPendingDecryptCallback");
                // Every retry runs against the fragment's noteModel, with the same step string
                // that onUserInteractionRequired turned into this code.
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "other-decrypt");
                break;
            case 302:
                Timber.i("mOpenPGPPendingDecryptHTMLFileCallback");
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "html-file");
                break;
            case 303:
                Timber.i("mOpenPGPPendingDecryptHTMLClipboardCallback");
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "html-clipboard");
                break;
            case 304:
                Timber.i("mOpenPGPPendingDecryptPDFCallback");
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "pdf");
                break;
            case 305:
                Timber.i("mOpenPGPPendingDecryptTemplateCallback");
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "template");
                break;
            case 306:
                Timber.i("mOpenPGPPendingDecryptPNGCallback");
                this.encryptionComponents.openPgpService.decryptFile(this.noteModel, "image");
                break;
            case 310:
                Timber.i("mOpenPGPPendingEncryptCallback");
                // Reads the same key id preference, with the same default of 0, as the
                // GPG_KEYCHAIN branch of encryptAndShare.
                long key = this.preferences.getPrefs().getLong(this.getString(R.string.pref_openpgp_key_encrypt), 0);
                this.encryptionComponents.openPgpService.encryptFile(key, this.noteModel);
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        dismiss();
    }

    @Override
    public void onNoteError(String message) {
        onMessage(message);
    }

    @Override
    public void onOpenPgpError(String message) {
        onMessage(message);
    }

    @Override
    public void onEncryptionFinished() {
        showInfoMessage(getString(R.string.toast_success));
        ScanNotesService.startScan(this.requireContext(), this.noteRepo.getTitle());
        dismiss();
    }

    @Override
    public void onDatabaseUpdated() {
        showInfoMessage(getString(R.string.toast_success));
        // ask to scan the repository
        ScanNotesService.startScan(this.requireContext(), this.noteRepo.getTitle());
        dismiss();
    }

    @Override
    public void onNoteEncrypted(String encryptionMethod, String kind, Note encryptedNote) {
        // Password-encrypted notes are written back through InsertEncryptedNoteTask, which ends in
        // its own callback. PGP and E2E notes are added straight through the notes use case, and
        // only those branches report success and call dismiss here.
        switch (kind) {
            case "PASSWORD":
                this.encryptionComponents.noteEncryptor.executor.execute(new NoteTask(
                        this.encryptionComponents.noteEncryptor,
                        this.noteRepo,
                        encryptedNote,
                        encryptionMethod,
                        this.getComposition().getNoteRepository().getCurrentDatabase()
                ));
                break;
            case "PGP":
            case "E2E":
                this.showInfoMessage(this.getString(R.string.toast_success));
                this.getComposition().getUseCases().noteScanner.scheduleScan(
                        QueryBuilder.create(this.noteRepo, this.getComposition().getDatabaseProvider()),
                        this.noteRepo,
                        encryptedNote,
                        "request-code-add-note"
                );
                dismiss();
                break;
        }
    }

    @Override
    public void onSaltFailed(String nextStep) {
        if (nextStep.equals("other-encrypt")) {
            this.encryptionComponents.noteEncryptor.executor.execute(
                    new EncryptNoteTask(this.encryptionComponents.noteEncryptor, this.noteModel, "PASSWORD", this.noteRepo));
            return ;
        }
        if (nextStep.equals("other-decrypt")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        } else if (nextStep.equals("html-file")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        } else if (nextStep.equals("html-clipboard")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        } else if (nextStep.equals("image")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        } else if (nextStep.equals("pdf")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        } else if (nextStep.equals("template")) {
            this.encryptionComponents.noteProcessor.decryptNoteFile(this.noteRepo, this.noteModel, "PASSWORD", true, nextStep);
        }
    }

    @Override
    public void onFileReady(File cacheFile) {
        // The PDF is shared only when the cache file exists. Otherwise an error is shown and dismiss is
        // not called, so the user can retry.
        if (cacheFile.exists()) {
            IntentLauncher.shareFile(
                    this.requireContext(),
                    this.requireContext().getString(R.string.file_provider),
                    cacheFile,
                    ArchiveFormat.PDF.mime
            );
            dismiss();
        } else {
            showToastMessage("Try again.", "error");
        }
    }

    @Override
    public void onPngExported(File cacheFile) {
        if (cacheFile.exists()) {
            IntentLauncher.shareFile(
                    this.requireContext(),
                    this.requireContext().getString(R.string.file_provider),
                    cacheFile,
                    ArchiveFormat.PNG.mime
            );
            dismiss();
        } else {
            showToastMessage("Try again.", "error");
        }
    }

    @Override
    public void onWritten() {
        showInfoMessage(getString(R.string.toast_success));
        dismiss();
    }

    @Override
    public void onNoteUpdated(String encryptionMethod, String kind, Note encryptedNote) {
        switch (kind) {
            case "html-file":
                this.htmlExporter.shareNote("html-file", this.noteModel, this.noteRepo, false);
                break;
            case "html-clipboard":
                this.htmlExporter.shareNote("html-clipboard", this.noteModel, this.noteRepo, false);
                break;
            case "pdf":
                this.pdfExporter.executor.execute(
                        new SharePdfTask(this.pdfExporter, this.noteModel, false, this.noteRepo));
                break;
            case "image":
                this.imageExporter.pageExporter.executor.execute(
                        new SharePdfTask(this.imageExporter.pageExporter, this.noteModel, false, this.noteRepo));
                break;
            case "template":
                this.templateFileManager.writeFile(new FileItem(
                        this.noteModel.title,
                        this.noteModel.content
                ));
                break;
            case "other-decrypt":
                switch (encryptionMethod) {
                    case "E2E":
                    case "PGP":
                        // These notes keep their file name when encrypted, so the plain text is
                        // written back over the same file.
                        this.encryptionComponents.noteProcessor.executor.execute(new app.crypto.WriteFileTask(
                                this.encryptionComponents.noteProcessor,
                                encryptedNote,
                                encryptedNote.content
                        ));
                        break;
                    case "PASSWORD":
                        // Password-decrypted notes go through a task that is also given the
                        // repository and the current database, and not through a plain file write.
                        this.encryptionComponents.noteProcessor.executor.execute(new NoteFileTask(
                                this.encryptionComponents.noteProcessor,
                                this.noteRepo,
                                encryptedNote,
                                encryptedNote.content,
                                this.getComposition().getNoteRepository().getCurrentDatabase()
                        ));
                        break;
                }
                break;
        }
    }

    @Override
    public void onInserted() {
        Timber.i(".onAddNotificationDBUseCaseSuccess");
        dismiss();
    }

    @Override
    public void onPinChanged() {
        Timber.i(".onRestoreNotificationsSuccess");
    }

}
