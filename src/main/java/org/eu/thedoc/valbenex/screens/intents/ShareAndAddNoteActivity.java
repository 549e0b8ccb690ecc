/*
 * Takes share intents and routes them by action and type. A shared network URL in plain text is
 * fetched and handed to AddNoteActivity; other plain text goes to ProcessTextActivity or
 * ProcessTextAppendActivity. Shared streams are copied into a repository that the user picks; when
 * none is picked yet, a repo picker is shown, and onRepoPicked resumes with action code 5 for a
 * single file or 4 for several. Each copied file adds a markdown link to linkBuffer and, unless
 * "intent-args-add-note-boolean" is false, a note through NoteAdder. pendingCount tracks files
 * still open: every success, error or note-added callback calls finishProcessing, and the last one
 * copies all links to the clipboard and finishes.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.App;

import base.ThemedActivity;

import fetch.FetchTask;
import fetch.Fetcher;
import fetch.NoteAdder;

import files.FileUtils;

import helpers.SaveHost;

import java.util.ArrayList;

import json.JsonConverter;


import org.eu.thedoc.valbenex.common.dialog.RepoPickerDialog;
import org.eu.thedoc.valbenex.common.dialog.SelectorDialog;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.Repo;

import storage.ImageSaver;

public class ShareAndAddNoteActivity extends ThemedActivity implements RepoPickerDialog.Listener,
                                      NoteAdder.Listener {

    /**
     * Target repository for copied files; it is null until the picker returns or it is restored
     * from saved state, and processUri refuses to work while it is null.
     */
    public Repo repoModel;

    /**
     * Registered in onStart and unregistered in onStop, so onNoteAdded and onError arrive only
     * while the activity is started.
     */
    public NoteAdder noteSaver;
    // number of shared files still waiting to be processed
    public int pendingCount = 1;
    /**
     * Collects one markdown link per copied file, each ending in a newline, for the clipboard at
     * the end.
     */
    public String linkBuffer = "";

    /**
     * Folder inside the repository, taken from the picker's filter argument and kept across
     * recreation.
     */
    public String subFolder = "";

    @SuppressLint("InlinedApi")
    public final void processIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Timber.e("intent null. aborting...");
            finish();
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        Timber.i("type: %s, action: %s, url: %s, extras: %s", type, action, url, getIntent().getExtras());

        if (Intent.ACTION_SEND.equals(action)) {
            if ("text/plain".equals(type)) {
                // A network URL is downloaded and converted in the background. On success,
                // AddNoteActivity gets the title, the body and a YAML line "source: " plus the
                // URL.
                if (URLUtil.isNetworkUrl(url)) {
                    showToast("Downloading content from url: " + url);
                    Timber.d("Sending url > %s to flex mark for html > markdown", url);
                    Fetcher fetcher = services.fetcher;
                    Fetcher.Callback callback = new Fetcher.Callback() {
                        @Override
                        public void onSuccess(String title, String body) {
                            Context context = getApplicationContext();
                            Intent intent = new Intent(context, AddNoteActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setAction(Intent.ACTION_EDIT);
                            intent.putExtra("args-title", title);
                            intent.putExtra("args-content", body);
                            intent.putExtra("args-yaml-text", "source: " + url);
                            intent.putExtra("args-show-repo", true);
                            intent.putExtra("args-show-templates", false);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(String message) {
                            Timber.e(message);
                            showToast("Error: " + message);
                            finish();
                        }
                    };
                    // The fetch runs on the fetcher's executor, so this method returns at once;
                    // finishing happens in the callbacks.
                    fetcher.executor.execute(new FetchTask(fetcher, callback, url, true));
                } else if (!SaveHost.isEmpty(url)) {
                    Intent processTextIntent;
                    // The extra defaults to true, so ordinary shares go to ProcessTextActivity;
                    // only a false value, as set by ShareAndCopyOnlyActivity, selects
                    // ProcessTextAppendActivity.
                    if (getIntent().getBooleanExtra("intent-args-add-note-boolean", true)) {
                        processTextIntent = new Intent();
                        processTextIntent.setClass(this, ProcessTextActivity.class);
                    } else {
                        processTextIntent = new Intent();
                        processTextIntent.setClass(this, ProcessTextAppendActivity.class);
                    }
                    processTextIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, url);
                    startActivity(processTextIntent);
                    finish();
                } else {
                    // Reached when the shared text is neither a network URL nor non-empty
                    // according to SaveHost.isEmpty.
                    showToast("Can't process plain json or csv. Aborting.");
                    finish();
                }
            } else {
                // A single shared stream needs a repo. The picker is shown with action 5 and this
                // method returns; onRepoPicked resumes the work.
                if (repoModel == null) {
                    final SelectorDialog fragment = getComponents().dialogs();
                    fragment.showRepoPicker(getSupportFragmentManager(), null, 5);
                    return;
                }
                // pendingCount keeps its initial 1 here, so the single finishProcessing call for
                // this file finishes the activity.
                processUri((Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (!"text/plain".equals(type)) {
                if (repoModel == null) {
                    final SelectorDialog fragment = getComponents().dialogs();
                    fragment.showRepoPicker(getSupportFragmentManager(), null, 4);
                    return;
                }
                showToast("Processing multiple files");
                ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // The count is set before any file starts, so early callbacks cannot reach zero
                // too soon. For example, with 3 URIs the third finishProcessing call brings the
                // count from 1 to 0 and finishes.
                pendingCount = uris.size();

                for (Uri uri : uris) {
                    processUri(uri);
                }
            } else {
                showToast("text/plain not supported for multiple files");
                finish();
            }
        }else {
            showToast("Not a valid intent. Can't process. Aborting.");
            finish();
        }
    }

    @Override
    public final void onError(@NonNull String message) {
        // A failed note still counts as one finished file, so a batch can complete even when some
        // notes fail.
        finishProcessing();
        Timber.e(message);
        showToast(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.setupActivity(this);

        noteSaver        = new NoteAdder(this);

        // Only a fresh launch processes the intent. On recreation, just repoModel and subFolder
        // are restored; pendingCount and linkBuffer start again from their initial values.
        if (savedInstanceState == null) {
            processIntent();
        } else {
            if (savedInstanceState.containsKey("args-repo-model")) {
                // The repo is kept in the Bundle as a JSON string and converted back with the same
                // JsonConverter.
                repoModel = (Repo) new JsonConverter().fromJson(Repo.class, savedInstanceState.getString("args-repo-model"));
            }
            if (savedInstanceState.containsKey("args-sub-folder")) {
                subFolder = savedInstanceState.getString("args-sub-folder");
            }
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // processIntent reads getIntent, so the new intent must be set first.
        setIntent(intent);
        processIntent();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only for a non-null repo, which lets onCreate's containsKey check
        // tell whether a repo had been picked.
        if (repoModel != null) {
            outState.putString("args-repo-model", new JsonConverter().toJson(repoModel));
        }
        if (subFolder != null) {
            outState.putString("args-sub-folder", subFolder);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        noteSaver.register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        noteSaver.unregister(this);
    }

    /**
     * Copies one shared URI into repoModel/subFolder through the storage's imageSaver. On success
     * it builds a link: "a.pdf" gives "[a.pdf](a.pdf)", while an image such as "b.png" gives
     * "![](b.png)". It then either adds a note, passing the file name and link, and waits for
     * onNoteAdded, or it finishes this file directly. Every path ends in exactly one
     * finishProcessing call, except the early return for a null repo, which finishes the activity
     * at once.
     */
    public final void processUri(Uri uri) {
        if (repoModel == null) {
            Timber.e("repo model null");
            finish();
            return;
        }
        Timber.d("processing: %s", uri);
        // An empty URI string still counts as one processed file, so a batch is not left waiting.
        if (!SaveHost.isEmpty(uri.toString())) {
            getComponents().storage().imageSaver.save(repoModel, subFolder, uri, "", new ImageSaver.Callback() {
                @Override
                public void onSuccess(String fileName) {
                    showToast("Success");
                    Timber.d("copyImageSuccess: %s", fileName);
                    String link = "[" + fileName + "](" + fileName + ")";
                    if (FileUtils.isImage(fileName)) link = "![](" + fileName + ")";
                    linkBuffer = linkBuffer + link + "\n";
                    if (getIntent().getBooleanExtra("intent-args-add-note-boolean", true)) {
                        Timber.d("> adding Note");
                        noteSaver.addNote(repoModel, subFolder, fileName, link, null, false, Note.Kind.NOTE);
                    } else {
                        finishProcessing();
                    }
                }

                @Override
                public void onError(String message) {
                    Timber.e(message);
                    showToast("Error: " + message);
                    finishProcessing();
                }
            });
        } else {
            showToast("Not a valid intent. Uri empty. Aborting.");
            finishProcessing();
        }
    }

    public final void finishProcessing() {
        Timber.d("finishActivity");
        // Finishing happens only when the count reaches exactly zero. Files that failed add no
        // link, so the clipboard holds links for the successful ones only.
        pendingCount--;
        if (pendingCount == 0) {
            Timber.i("> finish");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("file-link", linkBuffer);
            clipboard.setPrimaryClip(clip);
            Timber.d("copied to clipboard: %s", linkBuffer);
            showToast("Copied file links to clipboard");
            finish();
        }
    }

    @Override
    public final void onRepoPicked(Repo model, String filter, int action) {
        this.repoModel = model;
        this.subFolder = filter;

        // 5: single shared file, 4: multiple shared files
        if (action == 5) {
            processUri(getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (action == 4) {
            showToast("Processing multiple files");
            ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // Same counting as in processIntent: the list size is set before any file starts.
            pendingCount = uris.size();

            for (Uri uri : uris) {
                processUri(uri);
            }
        }
    }

    @Override
    public final void onNoteAdded(Note noteModel, boolean updated) {
        // Each added note counts as one finished file.
        finishProcessing();
    }

}
