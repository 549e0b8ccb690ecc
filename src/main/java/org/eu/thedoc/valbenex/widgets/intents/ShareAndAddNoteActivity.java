/*
 * Receives content shared from other apps. Plain text that is an http or https url goes to
 * ShareWebpageAddNoteActivity, and other plain text goes to ProcessTextActivity or
 * ProcessTextAppendActivity. Shared streams are copied into a chosen repository folder through
 * AttachmentManager. The copy results, reported to onMediaCopied or onUrisImported, add to
 * fileLinks and then either create a note holding the links or pass them to
 * ProcessTextAppendActivity. The "intent-args-add-note-boolean" extra, true when absent, chooses
 * between creating a note and appending. Errors and note creation end in copyLinksAndFinish.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import app.attachment.AttachmentManager;
import app.attachment.ImportUrisTask;

import app.services.BaseActivity;

import callbacks.ImportCallback;

import files.FileNameResolver;

import java.util.ArrayList;

import com.google.gson.Gson;


import app.notes.AddNoteUseCase;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

public class ShareAndAddNoteActivity extends BaseActivity implements RepoListDialogFragment.RepoSelectionCallback, AddNoteUseCase.AddNoteCallback, AttachmentManager.Listener {

    public static final int UNSET_VALUE = 0;
    /**
     * The repository picked in the repo dialog. It stays null until picked, and while it is null
     * the copy paths ask for one.
     */
    public RepositoryModel repository;
    /**
     * Collects one link per copied file, each followed by a newline, and is put on the clipboard
     * when the activity finishes. It stays empty if nothing was copied.
     */
    public String fileLinks = "";
    /**
     * The target folder inside the repository, set together with repository in onRepoPicked.
     */
    public String subFolder = "";
    /**
     * Created in onCreate and listened to only while the activity is started.
     */
    public AddNoteUseCase noteCreator;
    public AttachmentManager mediaCopier;

    /**
     * Unlike the other share targets, an error here still copies any links collected so far to the
     * clipboard before finishing.
     */
    public final void showError(String message) {
        super.onMessage(message);
        copyLinksAndFinish();
    }

    /**
     * Suppresses the lint warning about ACTION_PROCESS_TEXT and EXTRA_PROCESS_TEXT, which are used
     * below.
     */
    @SuppressLint("InlinedApi")
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            showError(getString(R.string.toast_error_intent_null));
            return;
        }
        String action = intent.getAction();
        // Null when only a stream is shared. Only the text/plain branch reads it.
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (action == null) {
            showError(getString(R.string.toast_error_intent_null));
            return;
        }
        switch (action) {
            case Intent.ACTION_SEND:
                // Only the exact type "text/plain" takes the text branch. Any other type, or none,
                // is treated as a shared stream.
                if (intent.getType() != null && intent.getType().equals("text/plain")) {
                    boolean addNote = getIntent().getBooleanExtra("intent-args-add-note-boolean", true);
                    // With addNote false, even a url skips the webpage path and is appended to a
                    // note as plain text by the next branch.
                    if (URLUtil.isNetworkUrl(text) && addNote) {
                        // webpage
                        Intent mdIntent = new Intent(getApplicationContext(), ShareWebpageAddNoteActivity.class);
                        mdIntent.setAction(Intent.ACTION_SEND);
                        mdIntent.setType("text/plain");
                        mdIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(mdIntent);
                        finish();
                    } else if (!EditorTextUtils.isBlank(text)) {
                        Intent mdIntent = new Intent(Intent.ACTION_PROCESS_TEXT);
                        // addNote true creates a new note from the text. false appends the text to
                        // an existing note.
                        mdIntent.setClass((this), addNote ? ProcessTextActivity.class : ProcessTextAppendActivity.class);
                        mdIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
                        startActivity(mdIntent);
                        finish();
                    } else {
                        showError("Can't process plain json or csv. Aborting.");
                        return;
                    }
                } else {
                    // A repository kept from an earlier pick skips the dialog. Otherwise
                    // "action-parcelable" comes back through onRepoPicked, which starts the single
                    // copy.
                    if (repository == null) {
                        DialogLauncher.showRepoListDialog(
                                getSupportFragmentManager(),
                                "action-parcelable",
                                null
                        );
                    } else {
                        copyMedia("request-copy-media");
                    }
                }
                break;

            case Intent.ACTION_SEND_MULTIPLE:
                // Several plain-text items cannot be handled together, so they are refused.
                if (intent.getType() != null && intent.getType().equals("text/plain")) {
                    showError("text/plain not supported for multiple files");
                    return;
                }
                if (repository == null) {
                    DialogLauncher.showRepoListDialog(
                            getSupportFragmentManager(),
                            "action-parcelable-array",
                            null
                    );
                } else {
                    copyMedia("request-copy-media-multiple");
                }
                break;
        }
    }

    /**
     * The request code string chooses the branch and is also passed on with the copy, so the
     * results come back under the same string.
     */
    public final void copyMedia(String type) {
        switch (type) {
            case "request-copy-media-multiple":
                // A missing EXTRA_STREAM list gives null and ends with an error.
                ArrayList<Uri> sources = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (sources != null) {
                    AttachmentManager copier = mediaCopier;
                    ImportCallback callback = new ImportCallback(this);
                    // The files are imported on the copier's executor. onUrisImported matches the
                    // results by "request-copy-media-multiple".
                    copier.executor.execute(new ImportUrisTask(
                            copier,
                            sources,
                            repository,
                            subFolder,
                            callback,
                            "request-copy-media-multiple"
                    ));
                } else {
                    showError(getString(R.string.toast_error_intent_null));
                }
                break;

            case "request-copy-media":
                Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                Timber.i("processing: %s", uri);
                if (uri == null) {
                    showError(getString(R.string.toast_error_intent_null));
                    return;
                }
                // The uri, the repository and the uri text are each checked, and any failure ends
                // with the same message.
                if (repository == null) {
                    showError(getString(R.string.toast_error_intent_null));
                    return;
                }
                if (EditorTextUtils.isBlank(uri.toString())) {
                    showError(getString(R.string.toast_error_intent_null));
                    return;
                }
                // Only the extension of the shared file's name is kept, and the rest of the name
                // is generated by buildMediaLink.
                String fileName = buildMediaLink(uri);
                // The result is reported to onMediaCopied, with the type as the request code.
                mediaCopier.enqueueCopy(
                        repository,
                        subFolder,
                        uri,
                        fileName,
                        true,
                        type
                );
                break;
        }
    }

    /**
     * Runs on every error and after a note is created. When nothing was copied, fileLinks is empty
     * and an empty clip is set.
     */
    public final void copyLinksAndFinish() {
        Timber.i("finishActivity");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("file-link", fileLinks);
        clipboard.setPrimaryClip(clip);
        Timber.i("copied to clipboard: %s", fileLinks);
        showInfoToast("Copied file links to clipboard");
        finish();
    }

    /**
     * The name is made of the date-formatted prefix, the expanded suffix, a dot and the extension
     * of the resolved name. So prefix P, suffix S and extension E give P + S + "." + E.
     */
    public final String buildMediaLink(Uri uri) {
        String fileName = FileNameResolver.resolveName(this, uri);
        String extension = DocumentFiles.getExtension(fileName);
        String mediaPrefix = getComponent().prefs.getSettingsPreferences().getString(
            R.string.prefs_note_editor_attachment_misc_prefix_key,
            R.string.prefs_note_editor_attachment_misc_prefix_default_value
        );
        // If formatting fails, the error is logged and the prefix is kept as stored.
        try {
            mediaPrefix = DateFormats.formatNow(mediaPrefix, true);
        } catch (Exception e) {
            Timber.e(e);
        }
        // The suffix preference passes through VariableExpander before it is joined to the name.
        fileName = mediaPrefix + VariableExpander.expandVariables(getComponent().prefs.getSettingsPreferences().getString(
            getString(R.string.prefs_note_editor_attachment_suffix_key),
            getString(R.string.prefs_note_editor_attachment_suffix_value_default)
        ), null, true) + "." + extension;
        return fileName;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.clearWindowBackground();
        noteCreator = new AddNoteUseCase(this, getComponent().getAppComponent().cryptoService);
        // Both helpers must exist before handleIntent runs, because the copy path uses mediaCopier
        // straight away.
        mediaCopier = new AttachmentManager(this, getComponent().prefs.getSettingsPreferences());
        // On recreation the share has already been handled, so only the repository and sub folder
        // are restored.
        if (savedInstanceState == null)
            handleIntent();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent and copyMedia read this intent's extras.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Copy and note results reach this activity only while it is started.
        noteCreator.addListener(this);
        mediaCopier.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        noteCreator.removeListener(this);
        mediaCopier.removeListener(this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("args-repo-model")) {
            // Reverses the JSON written under "args-repo-model" in onSaveInstanceState.
            repository = new Gson().fromJson(savedInstanceState.getString("args-repo-model"), RepositoryModel.class);
        }
        if (savedInstanceState.containsKey("args-sub-folder")) {
            subFolder = savedInstanceState.getString("args-sub-folder");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (repository != null) {
            // RepositoryModel is stored in the Bundle as a Gson JSON string.
            outState.putString("args-repo-model", new Gson().toJson(repository));
        }
        if (subFolder != null) {
            outState.putString("args-sub-folder", subFolder);
        }
    }

    @Override
    public final void onRepoPicked(RepositoryModel repository, String subFolder, String requestCode) {
        this.repository = repository;
        this.subFolder = subFolder;
        switch (requestCode) {
            case "action-parcelable":
                copyMedia("request-copy-media");
                break;
            case "action-parcelable-array":
                copyMedia("request-copy-media-multiple");
                break;
        }
    }

    @Override
    public final void onNoteCreated(Note targetNote, boolean showToast) {
        copyLinksAndFinish();
    }

    @Override
    public final void onMediaCopied(AttachmentManager.CopyResult copyResult, String requestCode) {
        Timber.i("onCopyMediaSuccess .fileName %s .link %s .requestCode %s", copyResult.path, copyResult.link, requestCode);
        switch (requestCode) {
            case "request-copy-media":
                showInfoToast(getString(R.string.toast_success));
                // The new link is added to fileLinks first, so it is on the clipboard when the
                // activity finishes.
                fileLinks += copyResult.link + '\n';
                RepositoryModel repository = this.repository;
                String notePrefix = RepositoryModel.getNotePrefix(getComponent().prefs.getSettingsPreferences(), repository);
                // With a blank note prefix the note is named after the copied path. Otherwise it
                // is formatNow(prefix, false) followed by the path.
                String fileName = (EditorTextUtils.isBlank(notePrefix)) ? copyResult.path : (DateFormats.formatNow(notePrefix, false) + copyResult.path);
                // Appending passes only this file's link to ProcessTextAppendActivity and ends
                // here, so fileLinks is not copied to the clipboard.
                if (!getIntent().getBooleanExtra("intent-args-add-note-boolean", true)) {
                    Intent mdIntent = new Intent(Intent.ACTION_PROCESS_TEXT);
                    mdIntent.setClass((this), ProcessTextAppendActivity.class);
                    mdIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, copyResult.link);
                    startActivity(mdIntent);
                    finish();
                } else {
                    Timber.i("> adding Note");
                    // Creates a note whose content is the link. Completion is reported to
                    // onNoteCreated.
                    noteCreator.addNoteAsync(
                        this.repository,
                        subFolder,
                        fileName,
                        copyResult.link,
                        "",
                        null,
                        false,
                        true,
                        false,
                        "NOTE"
                    );

                }
                break;
        }
    }

    @Override
    public final void onUrisImported(String requestCode, ArrayList<AttachmentManager.CopyResult> result) {
        switch (requestCode) {
            case "request-copy-media-multiple":
                // Every imported file's link goes into fileLinks, each followed by a newline.
                for (AttachmentManager.CopyResult mediaFile: result) {
                    fileLinks += mediaFile.link + '\n';
                }
                // The note is named after the first imported file, with the same optional date
                // prefix used for a single copy.
                String fileName = result.get(0).path;
                RepositoryModel repository = this.repository;
                String notePrefix = RepositoryModel.getNotePrefix(getComponent().prefs.getSettingsPreferences(), repository);
                fileName = (EditorTextUtils.isBlank(notePrefix)) ? fileName : (DateFormats.formatNow(notePrefix, false) + fileName);
                if (!getIntent().getBooleanExtra("intent-args-add-note-boolean", true)) {
                    Intent mdIntent = new Intent(Intent.ACTION_PROCESS_TEXT);
                    mdIntent.setClass((this), ProcessTextAppendActivity.class);
                    // The whole fileLinks text is appended, including any links collected earlier
                    // in this instance.
                    mdIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, fileLinks);
                    startActivity(mdIntent);
                    finish();
                } else {
                    Timber.i("> adding Note");
                    // Creates one note listing every link. Completion is reported to
                    // onNoteCreated.
                    noteCreator.addNoteAsync(
                        this.repository,
                        subFolder,
                        fileName,
                        fileLinks,
                        "",
                        null,
                        false,
                        true,
                        false,
                        "NOTE"
                    );
                }
                break;
        }

    }
}
