/*
 * Shows one note of a repository, lets the user read, edit and search it, and serves as the
 * listener for the many dialogs, presenters and background tasks the note screen uses.
 * onCreateView builds the NoteEditFragment view holder and the result launchers. onResume adds
 * this fragment to the use-case observables and onPause removes it, so their results only arrive
 * while the screen is resumed. A note comes in through onGetNoteSuccess, is decrypted first when
 * it is locked, and is bound by initializeNoteModel, which also takes up backlinks and any pending
 * undo history. A save runs saveNote, then onNoteChanged, then a rescan into onNoteScanned, where
 * fetchNoteAfter decides whether the note is set up again. Lookups run on a presenter's executor
 * and return through its mainExecutor before they touch views.
 */
package org.eu.thedoc.valbenex.screens.note;

import com.google.gson.Gson;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;

import app.attachment.AttachmentManager;
import app.attachment.DownloadUrlTask;
import app.attachment.ImportUrisTask;

import app.callbacks.BackgroundTask;
import app.callbacks.CheckboxToggler;
import app.callbacks.NoteDeleteConfirmation;
import app.callbacks.CheckboxToggler;
import app.callbacks.EditorCallback;
import app.callbacks.NoteLoadObserver;

import com.google.android.material.snackbar.Snackbar;

import app.repo.scan.NoteDeleteManager;

import app.toolbar.ButtonGroupAdapter;

import ui.HostCallbacks;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.notes.NoteIndexStore;
import main.SearchQueryHolder;
import app.notes.TagsViewModel;

import markdown.MarkdownText;

import app.markdown.plugins.TextActionListener;

import app.notes.MarkdownUtils;

import fragments.FragmentNavigator;

import app.crypto.EncryptionHelper;
import app.crypto.NoteDecryptionManager;
import app.crypto.OpenPgpManager;
import app.crypto.NoteTask;
import app.crypto.PasswordHasher;
import crypto.KeyDerivation;
import android.util.Base64;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.bibtex.utils.ButtonRefreshTask;
import app.plugins.ButtonPluginLoader;
import iconfont.FontTag;
import org.eu.thedoc.markdown.plugins.emojis.EmojiDialogFragment;
import emoji.Emoji;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.AudioRecorderDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.DraftNotesDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.GalleryModelsDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.GenericStringListWithSearchDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.LinkDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteInfoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.PasswordDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.SearchAndReplaceDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.TextDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.history.HistoryDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.text2speech.Text2SpeechService;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.ShortcutModel;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.databases.models.ModelIdentity;
import org.eu.thedoc.valbenex.screens.DoodleActivity;
import org.eu.thedoc.valbenex.screens.btnorder.EditorToolbarFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsPresenter;
import org.eu.thedoc.valbenex.utils.tasks.snippets.LoadSnippetTask;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetEditPresenter;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import org.eu.thedoc.valbenex.widgets.CustomTextView;
import org.eu.thedoc.valbenex.widgets.editor.Editor;

import app.markdown.spans.MarkdownRenderer;

import app.sync.RepositoryViewModel;

import app.tasks.TaskListener;


import app.text.undo.UndoManager;

import share.IntentLauncher;
import naming.DisplayNameResolver;
import app.services.BaseActivity;
import installation.CrossProcessLock;
import app.notes.RepoEventSource;
import storage.FileItem;
import app.notes.NoteDeleter;
import app.notes.NoteFolderPresenter;

import app.notes.NoteTimestampUpdate;
import app.notes.NoteByDateTask;
import app.callbacks.NoteConsumer;
import app.callbacks.NoteTextConsumer;
import app.notes.NoteViewModel;
import notes.RenameNoteTask;
import app.notes.NoteRecord;
import app.notes.NoteEventSource;
import app.notes.NoteScanner;
import app.notes.AddNoteUseCase;
import usecases.SaveNoteTask;

import app.markdown.editor.AndroidUtils;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsLayout;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.Clipboards;
import androidx.core.content.ContextCompat;
import app.markdown.editor.RegexPatterns;

import app.inject.DialogBuilder;

import android.text.TextWatcher;

/**
 * Fragment screen showing a Note object
 */
public class NoteFragment extends CompositionFragment implements NoteEventSource.NoteListener,
        NoteFolderPresenter.Listener, NoteFolderPresenter.NoteFolderListener, NoteRecord.NoteListener,
        NoteModelsListDialogFragment.NoteModelsListListener, GenericStringListWithSearchDialogFragment.StringItemListener,
        AddNoteDialogFragment.AddNoteListener, NoteInfoDialogFragment.Listener, LinkDialogFragment.LinkListener,
        NoteDecryptionManager.NoteEventListener, OpenPgpManager.OpenPgpListener,
        NoteDeleter.DeleteListener, EditorDialogFragment.OnEditListener, AudioRecorderDialogFragment.RecordingSavedListener,
        CitationsDialogFragment.CitationSelectionListener, BibliographyFormatter.BibliographyListener, TextActionListener,
        GalleryModelsDialogFragment.GalleryListener, PasswordDialogFragment.PasswordDialogCallback, EncryptionHelper.SaltListener,
        AttachmentManager.Listener, RepoEventSource.RepoListener, HistoryDialogFragment.RevisionListener, TaskListener,
        SearchAndReplaceDialogFragment.Listener, ButtonsPresenter.View, AudioPlayerDialogFragment.AudioPlayerListener,
        IconDialogFragment.IconPickListener, EmojiDialogFragment.EmojiSelectListener,
        ColorPickerDialogFragment.ColorSelectionListener, DraftNotesDialogFragment.DraftSelectionListener,
        NoteEditFragment.Listener, TextDialogFragment.Listener, NoteScanner.NoteScanListener,
        AddNoteUseCase.AddNoteCallback, app.notes.LinkPresenter.LinkListener, SnippetEditPresenter.EditSnippetListener {


    // Request codes tag dialogs and scans, so that onEdited and onNoteScanned can tell which flow
    // a returned value belongs to; the rename and save codes travel through the note scanner and
    // come back in onNoteScanned.
    private static final String REQUEST_CODE_RENAME_NOTE = "request-code-rename-note";
    private static final String REQUEST_CODE_SAVE_NOTE = "request-code-save-note";
    private static final String REQUEST_CODE_ADD_TASK = "request-code-add-task";
    private static final String REQUEST_CODE_RENAME_TASK = "request-code-rename-task";
    // Answered in onEdited, which reads the entered text as a one-based line number.
    private static final String REQUEST_CODE_GO_TO_LINE = "request-code-go-to-line";
    // The copy codes choose, in onMediaCopied, how a copied attachment's link enters the note; the
    // image code is also used for picked files of any type and for attached URIs.
    private static final String REQUEST_COPY_IMAGE = "request-copy-image";
    private static final String REQUEST_COPY_AUDIO = "request-copy-audio";
    private static final String REQUEST_COPY_DOGGLE = "request-copy-doodle";
    private static final String REQUEST_COPY_DOWNLOAD = "request-copy-download";
    // Preferences read through resource keys; assigned in onCreateView, so they are null before
    // the view exists.
    public AppPreferences settings;
    // The note currently shown; replaced by initializeNoteModel and by a quiet save rescan, and
    // read for its subfolder, id and type by most actions below, which expect it to be non-null.
    public Note note;
    public NoteViewModel noteViewModel;
    public TagsViewModel tagsViewModel;
    public RepositoryModel repoModel;
    // Set in onViewStateRestored and cleared by initializeNoteModel, which then restores the
    // stored undo stack exactly once per view.
    public boolean undoHistoryPending;
    // Holds the per-note cursor and scroll keys, the navigation history and the passphrase
    // settings read for PASSWORD decryption.
    public AppPreferences prefs;
    public RepositoryViewModel repositoryViewModel;
    // Link text of the audio file last opened from a file_instant link; onUriSelected strips links
    // to this path from the note.
    public String pendingAudioPath;
    // file: URI string of the cache file the camera writes to; set in onCaptureImage, read when
    // request 101 returns, and kept in the saved state.
    public String capturePath;
    // Shared with the button plugins; onStart installs it there and onStop clears the plugin side
    // again.
    public EditorCallback editorCallback;
    // True while the editor is shown; drives the menu in onPrepareMenu, the back handling in
    // isOpen and how copied media is inserted.
    public boolean editMode;
    // Read by isOpen: when true, back saves and leaves the screen instead of switching to view
    // mode.
    public boolean firstStateWasEdit;
    // Adapter position of the task last long-pressed; onEdited uses it to find the line being
    // renamed.
    public Integer renameLineNumber;
    // Id of the note whose rename dialog is open; onEdited passes it to RenameNoteTask.
    public Integer renameNoteId;
    // Launches DoodleActivity; its result goes to onDoodleResult.
    public ActivityResultLauncher<Intent> doodleLauncher;
    // True while the search query is non-empty; toggled only on transitions in
    // onSearchQueryChanged.
    public boolean searchActive;
    // Launches the alarm button screen from onEditAlarm; its result goes to onAlarmResult.
    public ActivityResultLauncher<Intent> buttonLauncher;
    // View holder for the whole screen; created in onCreateView and set to null in onDestroyView,
    // so callbacks arriving after that would find it null.
    public NoteEditFragment editFragment;
    /** Downloads the note's online images into the repository (ImageDownloadTask). */
    public app.notes.LinkPresenter imageDownloader;
    /**
     * Whether the note is initialized again once the next save has been scanned
     */
    public boolean fetchNoteAfter;
    // Its results fan out to every listener in the list handed to EditorCallback.
    public ActivityResultLauncher<Intent> fileLauncher;

    // Takes back the text built by the alarm screen with the two offsets sent in onEditAlarm. A
    // second offset of 0 means insert, anything else means replace the range.
    private void onAlarmResult(ActivityResult s) {
        if (s.getResultCode() == Activity.RESULT_OK && s.getData() != null) {
            String r = s.getData().getStringExtra("extras-text");
            int[] h = s.getData().getIntArrayExtra("extras-indexes");
            if (!EditorTextUtils.isBlank(r) && h != null) {
                // For example, indexes {12, 0} insert the text plus a newline at offset 12 and
                // save right away; indexes {12, 30} replace characters 12 to 30 with the text and
                // leave saving to the usual dirty checks.
                if (h[1] == 0) {
                    String o = r + "\n";
                    int position = h[0];
                    Editor editor = editFragment.editor;
                    Editable text = editor.getText();
                    if (text != null) {
                        // The insert runs through applyEdit so the editor handles it as one edit;
                        // a null Editable skips the insert but the save still runs.
                        editor.applyEdit(() -> text.insert(position, o));
                    }
                    saveNote("insert task timestamp", true);
                } else {
                    editFragment.editor.replaceRange(r, h);
                }
                // Both the insert and the replace paths report success; a missing text or index
                // array only logs.
                showInformation(getString(R.string.toast_success));
            } else {
                Timber.w("result null");
            }
        } else {
            Timber.w("result null");
        }
    }

    /**
     * The drawing made in DoodleActivity comes back as a file path; it is copied into the note's
     * folder as a PNG named with the drawing prefix.
     */
    private void onDoodleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String filePath = result.getData().getStringExtra("args-file-path");
            if (!EditorTextUtils.isBlank(filePath)) {
                String attachmentPrefix = settings.getString(R.string.prefs_note_editor_attachment_drawing_prefix_key,
                        R.string.prefs_note_editor_attachment_drawing_prefix_default_value);
                // The copy runs in the background and reports to onMediaCopied with
                // REQUEST_COPY_DOGGLE; the true flag is passed the same way for every enqueueCopy
                // call in this file.
                getComposition().getUseCases().attachments.enqueueCopy(repoModel, note.subfolder,
                        Uri.fromFile(new File(filePath)), generateAttachmentFilename(attachmentPrefix, "png"), true,
                        REQUEST_COPY_DOGGLE);
            } else {
                Timber.i("filePath null");
            }
        } else {
            Timber.i("result null");
        }
    }

    // Builds the screen: the view holder, the image downloader, the preferences, the result
    // launchers and the plugin callback, then returns the holder's root as the fragment view.
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");

        DialogBuilder views = getComposition().getDialogBuilder();
        HostCallbacks host = getComposition().getHostActivity();
        MarkdownRenderer registry = getComposition().getSyncRepository();
        // Created first, because the launchers, the callback and later lifecycle methods all read
        // its fields.
        editFragment = new NoteEditFragment(views.inflater, container, host,
                views.dialogLauncher, registry);
        imageDownloader = new app.notes.LinkPresenter(requireContext().getApplicationContext());

        settings = getComposition().getAppPrefs();
        // The launchers are registered here, before onStart, since the Activity Result API only
        // allows registration before the fragment reaches the started state.
        doodleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onDoodleResult
        );

        buttonLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAlarmResult
        );

        // Shared between the file launcher and EditorCallback: plugins add themselves to it, and
        // each file-picker result is handed to all of them in order.
        ArrayList<ButtonInterface.ActivityResultListener> possibleFileToDecrypt = new ArrayList<>();
        fileLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    for (ButtonInterface.ActivityResultListener listener : possibleFileToDecrypt) {
                        listener.getActivityResult(result);
                    }
                });

        // The plugin manager keeps one callback, so setting it here makes toolbar plugin buttons
        // act on this screen; onStart sets it again and onStop clears it.
        editorCallback = new EditorCallback(this, possibleFileToDecrypt);
        getComposition().getPluginManager().buttonPlugins.callback = editorCallback;
        // Taken from the activity's ViewModelProvider, so these models are shared with other
        // fragments of the same activity and survive this view.
        noteViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        repositoryViewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        tagsViewModel = new ViewModelProvider(requireActivity()).get(TagsViewModel.class);


        return editFragment.root;

    }

    // Starts the toolbar button load and ties the shortcuts, the opened-notes list, the repository
    // and the redo state to the view lifecycle, so the observers stop with the view.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButtonsPresenter f = getComposition().getUseCases().buttons.insertTask;
        AppPreferences settings = this.settings;
        // The plugins' buttons join the catalog and user buttons; the list reaches showButtons.
        ButtonPluginLoader buttonPlugins = getComposition().getPluginManager().buttonPlugins;
        // The plugin buttons are loaded on the calling thread, and the merge with catalog and user
        // buttons runs on the insertTask executor; the result ends in showButtons.
        f.executor.execute(() -> new ButtonRefreshTask(f, settings, buttonPlugins.loadButtons(), 1).run());

        KeyDao keyShortcutDao = getComposition().getDatabase().getMetaDatabase().getKeyDao();
        // The editor reads keyboard shortcuts from this list, which is replaced each time the
        // table changes.
        keyShortcutDao.getAll().observe(getViewLifecycleOwner(), shortcuts -> editFragment.keyShortcuts = (List<KeyModel>) shortcuts);
        // Opened note paths join the navigation history; the history is a HashSet, so a path seen
        // again is stored once.
        tagsViewModel.tags.observe(getViewLifecycleOwner(), openedNotes -> editFragment.navigation.history.addAll(openedNotes));
        // The observer gets the saved state, so loading the repository can take up what
        // onSaveInstanceState stored.
        repositoryViewModel.liveData.observe(getViewLifecycleOwner(), new NoteLoadObserver(this, savedInstanceState));
        // the toolbar's redo button is enabled only while there is something to redo
        editFragment.undoRedo.canRedo.observe(getViewLifecycleOwner(), new app.callbacks.RedoObserver(editFragment.buttonsAdapter));
    }

    // Registers for the use-case results while resumed; onPause removes the same registrations
    // again.
    @Override
    public void onResume() {
        super.onResume();
        // Every observable whose listener interfaces this fragment implements is registered here;
        // a source left out of this list would never call back.
        registerListeners(Arrays.asList(new BaseObservable[]{editFragment,
                getComposition().getUseCases().notes.noteSaver, getComposition().getUseCases().notes.noteStore,
                getComposition().getUseCases().notes.noteEditor, getComposition().getUseCases().notes.fileImporter,
                getComposition().getUseCases().notes.buttonStore, getComposition().getUseCases().noteScanner,
                getComposition().getUseCases().buttons.insertTask, getComposition().getTasks().snippetsRegistry.editManager,
                getComposition().getUseCases().encryption.keyStore, getComposition().getUseCases().encryption.noteProcessor,
                getComposition().getUseCases().encryption.openPgpService, getComposition().getUseCases().notes.noteDeleter,
                getComposition().getUseCases().attachments, imageDownloader,
                getComposition().getUseCases().bibliographyFormatter
        }));
        // Link clicks and checkbox toggles in the rendered note come here while resumed.
        getComposition().getSyncRepository().parserConfig = this;
        // The toggler edits the note text through editFragment when a checkbox is tapped in the
        // rendered view.
        getComposition().getSyncRepository().taskToggleListener = new CheckboxToggler(editFragment);
    }

    // Only the editor's insert-color button tag inserts the picked color; other tags are ignored.
    @Override
    public void onColorSelected(int requestCode, String result, String tag) {
        if (tag.equals("editor-button-insert-color")) {
            editFragment.editor.insertAtSelection(result);
        }
    }

    // Only request code 1 creates a note: its content is the editor's current selection, and the
    // other flags are passed to addNoteAsync as given.
    @Override
    public void onCreateNote(RepositoryModel model, String folder, String fileName, FileItem template,
                             String extension, int requestCode) {
        Timber.i("onCreateNote .fileName %s .type %s .requestCode %s", fileName, extension, requestCode);
        if (requestCode == 1) {
            getComposition().getUseCases().notes.noteSaver.addNoteAsync(model, folder, fileName,
                    editFragment.editor.getSelectedText(), "", template, false, true, false, extension);
        }
    }

    @Override
    public void onCancelled() {
        // Nothing was asked for, so nothing is undone.
    }

    // After a delete the screen closes, since the note it showed is gone.
    @Override
    public void onNoteDeleted() {
        super.showInformation(getString(R.string.toast_success));
        editFragment.setLoading(false);
        closeScreen();
    }

    // Dispatches taps and long presses from the rendered note by variant; an unknown variant does
    // nothing.
    @Override
    public void onTextAction(String text, String variant) {
        switch (variant) {
            // Footnotes and headings both search the viewer for their text from index 0.
            case "footnote" -> editFragment.viewer.search(text, 0, true, false);
            case "html-tag-detail" -> {
                // The tag name is the URI's last path segment and the body its details query
                // parameter, each URL-decoded and empty when absent.
                Uri uri = Uri.parse(text);
                String tag = uri.getLastPathSegment();
                String content = uri.getQueryParameter("details");
                tag = tag != null ? URLDecoder.decode(tag, DocumentFiles.UTF8) : "";
                content = content != null ? URLDecoder.decode(content, DocumentFiles.UTF8) : "";
                DialogLauncher.showTextDialog(getChildFragmentManager(), tag, content);
            }
            case "heading" -> editFragment.viewer.search(text, 0, true, false);
            // Icon taps are ignored.
            case "icon" -> {
            }
            case "image" -> {
                // A web image opens alone in the gallery; a local image opens with all the note's
                // images so the user can page through them.
                if (URLUtil.isNetworkUrl(text)) {
                    getComposition().getNavigator().openGallery(List.of(text), 0);
                } else {
                    if (DocumentFiles.fromSingleUri(getContext(), Uri.parse(text)).exists()) {
                        Context context = getContext();
                        RepositoryModel p = repoModel;
                        Note noteRecord = note;
                        String editorText = editFragment.getContent();
                        Set<String> imageSet = new LinkedHashSet<>();
                        // Image links are resolved against the repository and note URIs. Every
                        // target matched by IMAGE is then gathered in order of first appearance
                        // without duplicates, e.g. targets a, b, a with b tapped give [a, b] and
                        // index 1.
                        String resolved = MarkdownUtils.resolveImageLinks(p.getUri(), noteRecord.uri, editorText);
                        String imageContent = !EditorTextUtils.isBlank(resolved)
                                ? RegexPatterns.MarkdownSyntax.IMAGE_CONTENT.pattern.matcher(resolved).replaceAll("($1)")
                                : resolved;
                        Matcher matcher = RegexPatterns.MarkdownSyntax.IMAGE.pattern.matcher(imageContent);
                        while (matcher.find()) {
                            imageSet.add(matcher.group(1));
                        }
                        List<String> images = new ArrayList<>(imageSet);
                        // A tapped URI that is not among the gathered targets gives index -1,
                        // which openGallery receives as it is.
                        int index = images.indexOf(text);
                        getComposition().getNavigator().openGallery(images, index);
                    } else {
                        super.showInformation(String.format(getString(R.string.toast_error_file_not_found), text));
                    }
                }
            }
            // Network links open through the fragment's IntentLauncher.
            case "network" -> primaryRegistry.openUrl(text);
            // Author and tag taps list the notes carrying that name.
            case "author" -> editFragment.showNoteList(text, "action-author");
            case "tag" -> editFragment.showNoteList(text, "action-tag");
            case "app_url" -> {
                String packageName = text.substring(text.lastIndexOf("//") + 2);
                try {
                    CrossProcessLock navigator = getComposition().getNavigator();
                    Timber.i("starting intent for custom app %s", packageName);
                    Activity activity = (Activity) navigator.guard;
                    // An unknown package leaves no launch intent, and any exception from the
                    // launch shows the not-found message instead of crashing.
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
                } catch (Exception e) {
                    super.showInformation(String.format(getString(R.string.toast_error_apk_not_found), packageName));
                }
            }
            case "file_instant" -> {
                Timber.d("got onFileInstantOpenClick: %s", text);
                // Only "%20" is turned back into a space here; other escapes are kept as they are.
                if (text.contains("%20")) {
                    text = text.replaceAll("%20", " ");
                }

                DocumentFile docTreeRoot = DocumentFiles.fromTreeUri(getContext(), Uri.parse(repoModel.getUri()));
                // First let's try to open look up from within the current Note's folder
                DocumentFile cDocument = DocumentFiles.getChild(getContext(), docTreeRoot.getUri(), note.subfolder + "/" + text);
                // If we couldn't open the file, then let's try open the file from the root directory of DocumentTree
                if (cDocument == null || !cDocument.exists()) {
                    cDocument = DocumentFiles.getChild(getContext(), docTreeRoot.getUri(), text);
                }
                if (cDocument != null && cDocument.exists()) {
                    // Audio opens the player dialog and remembers the link in pendingAudioPath for
                    // a later delete; images go through the image case; anything else opens with
                    // the system viewer.
                    if (DocumentFiles.endsWithAny(text, RegexPatterns.audioExtensions)) {
                        pendingAudioPath = text;
                        DialogLauncher.showAudioPlayerDialog(getChildFragmentManager(), cDocument.getName(), cDocument.getUri());
                    } else if (DocumentFiles.endsWithAny(text, RegexPatterns.imageExtensions)) {
                        onTextAction(cDocument.getUri().toString(), "image");
                    } else {
                        getComposition().getFileOpener().openLocalFile(getContext().getString(R.string.file_provider),
                                cDocument.getUri().toString(), "");
                    }
                } else {
                    Timber.w("child-file %s not found", text);
                    super.showNoteDialog(String.format(getString(R.string.toast_error_file_not_found), text), "error");
                }
            }
            case "pdf" -> {
                // PDFs open only when the document behind the URI exists.
                if (DocumentFiles.fromSingleUri(getContext(), Uri.parse(text)).exists()) {
                    getComposition().getFileOpener().openLocalFile(getContext().getString(R.string.file_provider),
                        text, "application/pdf");
                } else {
                    super.showInformation(String.format(getString(R.string.toast_error_file_not_found), text));
                }
            }
            case "long_press" -> {
                // A long press copies only http and https links; other targets are ignored.
                if (text.startsWith("http://") || text.startsWith("https://")) {
                    Clipboards.copyToClipboard(getContext(), text, false);
                }
            }
            case "copy_content" -> {

                // Blank content is not copied.
                if (!EditorTextUtils.isBlank(text)) {
                    Clipboards.copyToClipboard(requireContext(), text, false);
                }
            }
            case "spoiler-long-press" -> {
                if (!EditorTextUtils.isBlank(text)) {
                    // Only the second group of the spoiler match is copied, and only when the
                    // pattern is found in the text.
                    Matcher s = RegexPatterns.MarkdownSyntax.SPOILER.pattern.matcher(text);
                    if (s.find()) {
                        Clipboards.copyToClipboard(requireContext(), s.group(2), true);
                    }
                }
            }
            // Resolves an inline link to a note. The checks run in order: unique id, date number,
            // folder path ending in the separator, and otherwise a file name.
            case "inline_url" -> {
                Timber.i("onInlineUrlClick %s", text);
                // Wiki-style [[...]] brackets are stripped before decoding.
                if (text.startsWith("[[") && text.endsWith("]]")) {
                    text = text.substring(2, text.length() - 2);
                }
                try {
                    // A decoding failure is reported and the undecoded text is used further on.
                    text = URLDecoder.decode(text, DocumentFiles.UTF8);
                } catch (Exception e) {
                    onError(e.toString());
                }

                // For `./` local relative folder link
                if (text.startsWith("./")) {
                    text = text.substring(2);
                }
                // Relative file path like `../../notes/ExampleLink.md` etc.
                if (text.startsWith("../") && text.endsWith("." + repoModel.getDefaultExtension())) {
                    String current = note.relativeFilename; // Example notes/MOC/Links.md or local.md
                    try {
                        // A note at the root has no '/', so lastIndexOf gives -1 and substring
                        // throws; the catch then leaves the link unchanged.
                        String normalizedPath = current.substring(0, current.lastIndexOf('/'));
                        String[] currentSegments = normalizedPath.split("/");
                        String[] linkSegments = text.split("/");

                        ArrayList<String> resolvedSegments = new ArrayList<>();
                        for (String segment : currentSegments) {
                            if (!segment.isEmpty()) {
                                resolvedSegments.add(segment);
                            }
                        }

                        // Process the link segments with `../` and replace
                        for (String segment : linkSegments) {
                            if (segment.equals("..")) {
                                if (!resolvedSegments.isEmpty()) {
                                    resolvedSegments.remove(resolvedSegments.size() - 1);
                                }
                            } else if (!segment.isEmpty() && !segment.equals(".")) {
                                resolvedSegments.add(segment);
                            }
                        }

                        StringBuilder resolvedPath = new StringBuilder();
                        for (String segment : resolvedSegments) {
                            resolvedPath.append("/");
                            resolvedPath.append(segment);
                        }
                        text = resolvedPath.toString();
                    } catch (Exception e) {
                        // Ignored
                    }
                }

                // Strip the alias after a `|` divider
                if (text.contains("|")) {
                    // For example "Ideas|my ideas" becomes "Ideas".
                    text = text.substring(0, text.indexOf("|"));
                }
                // The link could either be a timestamp YYYYMMDD, UUID or FilePath
                String link = text.startsWith("id:") ? text.substring(3) : text;
                Timber.i("> .link %s", link);
                try {
                    // An empty regex disables id lookup; an id no note carries falls back to
                    // loadNoteByName, and any exception here moves on to the other checks.
                    String regex = repoModel.getUidRegex(); // Repository's id pattern
                    if (!regex.isEmpty() && link.matches(regex)) {
                        Timber.i("loading uid %s", link);
                        NoteFolderPresenter h = getComposition().getUseCases().notes.noteEditor;
                        NoteDao q = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                        // An id no note carries is tried again as a file name.
                        h.executor.execute(() -> {
                            Note found = q.findByUid(link);
                            h.mainExecutor.execute(() -> {
                                if (found != null) openNote(found);
                                else loadNoteByName(link);
                            });
                        });
                        // The id branch ends the method here, so a matching id never reaches the
                        // date or name lookups.
                        return;
                    }
                } catch (Exception e) {
                    // Ignored
                }
                if (link.matches(RegexPatterns.MarkdownSyntax.DIGITS_IN_START.regex)) {
                    // Links starting with digits are read as a note date; a parsed value of 0 or
                    // less counts as invalid.
                    Long linkDate = MarkdownUtils.parseNoteId(link);
                    long linkAsDate = linkDate;
                    Timber.i("loading date %s", linkDate);
                    if (linkAsDate > 0L) {
                        NoteFolderPresenter h = getComposition().getUseCases().notes.noteEditor;
                        NoteDao q = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                        // NoteByDateTask runs on the editor presenter's executor and answers
                        // through the given consumers.
                        h.executor.execute(new NoteByDateTask(h, linkAsDate, q, new NoteConsumer(this, 0), new NoteTextConsumer(this)));
                    } else {
                        super.showInformation(getString(R.string.toast_error_inline_link_invalid));
                    }
                } else {
                    String separator = File.separator;
                    if (link.endsWith(separator)) {
                        // A relative folder link is joined to the current note's subfolder; one
                        // starting with the separator is used as given.
                        String folderPath = !link.startsWith(separator) ? EditorTextUtils.joinPath(note.subfolder, link) : link;
                        NoteFolderPresenter h = getComposition().getUseCases().notes.noteEditor;
                        NoteDao q = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                        // The folder is looked up by its path without the closing separator.
                        String folderName = folderPath.substring(0, folderPath.length() - separator.length());
                        h.executor.execute(() -> {
                            Note found = q.findByRelativePath(folderName);
                            h.mainExecutor.execute(() -> {
                                if (found != null) openNote(found);
                                else onError(getString(R.string.toast_error_note_not_found));
                            });
                        });
                    } else {
                        // Anything else is looked up as a file name.
                        loadNoteByName(link);
                    }
                }

            }

        }
    }

    // Switches between editing and viewing. Leaving edit mode first stores the cursor, then copies
    // the edited text into the current note and rebuilds its item list.
    @Override
    public void setEditMode(boolean editMode) {

        if (!editMode) {
            // The cursor is saved before the switch, while the editor still holds the position.
            saveCursorPosition();
        }

        this.editMode = editMode;
        this.editFragment.setEditMode(editMode);
        if (!editMode) {
            // An empty item list is filled; otherwise the edited text replaces the bound content
            // first, so the rebuilt list matches it.
            if (editFragment.adapter != null && editFragment.adapter.getCurrentList().isEmpty()) {
                editFragment.loadItems();
            } else {
                if (editFragment.currentNote != null) {
                    editFragment.currentNote.content = editFragment.getContent();
                    // The item list is built again from the edited text.
                    editFragment.loadItems();
                }
            }

        }
        // The menu is rebuilt so onPrepareMenu can show the items for the new mode.
        requireActivity().invalidateOptionsMenu();
    }

    // Reports a rename, then rescans: a note alone with the rename code, anything else through a
    // full repository scan.
    @Override
    public void onNoteRenamed(final Note nRecord) {
        super.showInformation(getString(R.string.toast_success));
        if (repoModel != null) {
            // A renamed note is rescanned with REQUEST_CODE_RENAME_NOTE, so its scan result
            // reinitializes the note. Otherwise the repository is rescanned.
            if (nRecord.isNote()) {
                NoteScanner a = getComposition().getUseCases().noteScanner;
                a.scheduleScan(getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao(), repoModel, nRecord,
                        REQUEST_CODE_RENAME_NOTE);
            } else {
                ScanNotesService.startScan(getContext(), repoModel.getTitle());
            }
        }
    }

    // Handles the fragment menu. Items that return false let other menu handlers see them too.
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_note_edit) {
            setEditMode(true);
            return true;
        }
        if (itemId == R.id.menu_note_view) {
            // Leaving edit mode saves unsaved text without setting the note up again afterwards.
            if (editFragment.isDirty()) {
                saveNote("isEditTextDirty", false);
            }
            setEditMode(false);
            return true;
        }
        if (itemId == R.id.menu_note_drawer) {
            editFragment.host.openDrawer(Gravity.END);
            return true;
        }
        if (itemId == R.id.menu_note_search_next) {
            NoteEditFragment fragment = editFragment;
            Timber.i("> incrementSearchIndex");
            // Next searches in whichever container is visible, starting from its own saved index;
            // with neither visible it still consumes the click.
            if (fragment.viewerContainer.getVisibility() == View.VISIBLE) {
                fragment.viewer.search(fragment.searchQuery, fragment.viewerSearchIndex, false, false);
                return true;
            }
            if (fragment.editorContainer.getVisibility() == View.VISIBLE) {
                fragment.searchInEditor(fragment.searchQuery, fragment.editorSearchIndex, false);
                return true;
            }
            return true;
        }
        if (itemId == R.id.menu_note_search_prev) {
            NoteEditFragment fragment = editFragment;
            Timber.i("> decrementSearchIndex");
            if (fragment.viewerContainer.getVisibility() == View.VISIBLE) {
                // Previous passes true as the last argument where next passes false; it consumes
                // the click in every case.
                fragment.viewer.search(fragment.searchQuery, fragment.viewerSearchIndex, false, true);
                return true;
            }
            if (fragment.editorContainer.getVisibility() == View.VISIBLE) {
                fragment.searchInEditor(fragment.searchQuery, fragment.editorSearchIndex, true);
            }
            return true;
        }
        if (itemId == R.id.menu_note_search_replace) {
            // The dialog gets the current text and query in its arguments; its result returns
            // through onReplaceAll.
            String noteContent = editFragment.getContent();
            String searchQuery = editFragment.searchView.getQuery().toString();

            SearchAndReplaceDialogFragment sf = new SearchAndReplaceDialogFragment();
            Bundle args = new Bundle();
            args.putString("args-content", noteContent);
            args.putString("args-query", searchQuery);
            sf.setArguments(args);

            AndroidUtils.showDialogFragment(getChildFragmentManager(), sf, "search-and-replace-fragment");
            return false;
        }
        if (itemId == R.id.menu_note_task_hide_checked) {
            // Stays false for notes without a task adapter, so this toggle then stores false.
            boolean showUnchecked = false;
            if (editFragment.adapter instanceof TaskNotesAdapter) {
                TaskNotesAdapter taskAdapter = (TaskNotesAdapter) editFragment.adapter;
                // The hide state is flipped on the adapter and mirrored on the view holder before
                // the tasks are filtered.
                taskAdapter.hideChecked = !taskAdapter.hideChecked;
                editFragment.hideChecked = taskAdapter.hideChecked;
                editFragment.filterTasks(taskAdapter.hideChecked);
                showUnchecked = editFragment.hideChecked;
            }

            // The new hide state is stored under the show-unchecked-on-start key, which
            // onCreateMenu reads back to pick the item's icon.
            settings.putBoolean(getString(R.string.prefs_note_formats_task_show_unchecked_on_start_key), showUnchecked);
            this.updateTaskMenuItem(item, showUnchecked);
        }

        return false;
    }

    // Inserts a chosen author or tag, or loads a chosen snippet, depending on the list's type.
    @Override
    public void onItemSelected(String name, String type) {
        Timber.i(name);
        switch (type) {
            case "action-author" -> {
                // The count added by collectNames is cut off, e.g. "Ada Lovelace (3)" becomes "Ada
                // Lovelace".
                name = name.split(" \\(\\d+")[0];
                editFragment.insertText(name);
            }
            case "action-tag" -> {
                name = name.split(" \\(\\d+")[0];
                // A tag containing a space gets a closing "#" unless it already ends with one,
                // e.g. "to do" becomes "to do#".
                if (name.contains(" ") && !name.endsWith("#")) {
                    name = name + "#";
                }
                editFragment.insertText(name);
            }
            case "req-code-show-snippet-dialog" -> {
                SnippetEditPresenter s = getComposition().getTasks().snippetsRegistry.editManager;
                TextSnippetDao n = getComposition().getDatabase().getMetaDatabase().getTextSnippetDao();
                // The snippet loads on the snippet presenter's executor and arrives in
                // onSnippetLoaded.
                s.executor.execute(new LoadSnippetTask(s, n, name));
            }
        }

    }

    // A long press inserts like a tap, after dropping a leading "#" from tags or "@" from authors.
    @Override
    public void onItemLongPressed(String text, String type) {
        Timber.i("onListItemLongClick item:%s action:%s", text, type);
        switch (type) {
            case "action-tag" -> {
                onItemSelected(text.startsWith("#") ? text.substring(1) : text, type);
            }
            case "action-author" -> {
                onItemSelected(text.startsWith("@") ? text.substring(1) : text, type);
            }
            case "req-code-show-snippet-dialog" -> {
                onItemSelected(text, type);
            }
        }
    }

    // A failed load reports the error and leaves the screen.
    public void onLoadFailed(String uri) {
        onError(uri);
        closeScreen();
    }

    // Deletes the recording's file on the delete manager's executor; only the path is used.
    @Override
    public void onDeleteAudio(ImportSourceModel audioModel) {
        NoteDeleteManager d = getComposition().getUseCases().media.deleteManager;
        RepositoryModel m = repoModel;
        String path = audioModel.path;
        String type = audioModel.type;
        d.executor.execute(() -> deleteAttachment(d, path));
    }

    // Inserts a snippet after expanding its variables against the current note; a null snippet
    // shows an error dialog.
    public void onSnippetLoaded(StringPairModel stringPairModel) {

        if (stringPairModel != null) {
            String textSnippet = VariableExpander.expandVariables(stringPairModel.second, note, true);
            editFragment.insertText(textSnippet);
        } else {
            super.showNoteDialog(getString(R.string.fragment_note_error_text_snippet_not_found), "error");
        }
    }

    // Both updates redraw the editor toolbar the same way.
    public void onButtonsUpdated() {
        editFragment.toggleToolbar();
    }

    public void onToolbarUpdated() {
        editFragment.toggleToolbar();
    }

    // Opens the image through the same path as a tap on a rendered image.
    public void onImageClick(FileModel fModel) {
        onTextAction(fModel.uri, "image");
    }

    // Opens a rename dialog for the long-pressed task; the position is kept for onEdited, which
    // edits that task's line.
    @Override
    public void onItemLongClick(int position, Object item) {
        ModelIdentity s = (ModelIdentity) item;

        renameLineNumber = position;
        String content = s.label;
        DialogLauncher.showSimpleEditorDialog(getChildFragmentManager(), "Rename Task", content, true, false,
                REQUEST_CODE_RENAME_TASK);
    }

    @Override
    public void onWordCountChanged(int wordCount) {
    }

    @Override
    public void onCitationSelected(BibTexModel bibTexModel) {
        // Inserts the citation key as "@{key}".
        editFragment.insertText("@{" + bibTexModel.getKey() + "}");
    }

    // Inflates the note menu and sets the hide-checked item's title and icon from the stored
    // preference.
    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_note, menu);
        MenuItem taskItem = menu.findItem(R.id.menu_note_task_hide_checked);
        if (taskItem != null) {
            boolean hideChecked = settings.getBoolean(R.string.prefs_note_formats_task_show_unchecked_on_start_key, false);
            updateTaskMenuItem(taskItem, hideChecked);
        }
    }

    // Shows menu items by mode and search state. For example, searching in edit mode shows
    // previous, next and replace and hides view, edit and drawer.
    @Override
    public void onPrepareMenu(Menu menu) {
        MenuItem prev = menu.findItem(R.id.menu_note_search_prev);
        MenuItem next = menu.findItem(R.id.menu_note_search_next);
        MenuItem replace = menu.findItem(R.id.menu_note_search_replace);
        MenuItem view = menu.findItem(R.id.menu_note_view);
        MenuItem edit = menu.findItem(R.id.menu_note_edit);
        MenuItem drawer = menu.findItem(R.id.menu_note_drawer);
        MenuItem task = menu.findItem(R.id.menu_note_task_hide_checked);

        prev.setVisible(searchActive);
        next.setVisible(searchActive);
        replace.setVisible(searchActive && editMode);
        view.setVisible(editMode && !searchActive);
        edit.setVisible(!editMode && !searchActive);
        drawer.setVisible(!editMode && !searchActive);
        // The task filter item appears only for task notes in plain view mode.
        task.setVisible(!editMode && !searchActive && note != null && note.getNoteType().equals("TASK"));

    }

    // Shows "show" with a checked icon while checked tasks are hidden, and "hide" with an
    // unchecked icon otherwise.
    public void updateTaskMenuItem(MenuItem item, boolean show) {
        if (show) {
            item.setTitle(getString(R.string.action_task_show));
            item.setIcon(R.drawable.ic_radio_button_checked);
        } else {
            item.setTitle(getString(R.string.action_task_hide));
            item.setIcon(R.drawable.ic_radio_button_unchecked);
        }
    }

    // Back-press handler: returns true when it handled back itself, by closing an overlay or
    // leaving edit mode, and false to let the caller go on.
    @Override
    public boolean isOpen() {

        Timber.i("editMode: %s, firstStateWasEdit: %s, editTextDirty: %s", editMode, firstStateWasEdit,
                editFragment.isDirty());

        // An open overlay in edit mode is closed first and nothing else happens on that press.
        if (editMode && editFragment.overlayContainer.getChildCount() > 0) {
            editFragment.clearOverlay();
            return true;
        }
        if (note != null) {
            // A screen that started in edit mode saves and goes back, instead of switching to view
            // mode.
            if (firstStateWasEdit) {
                if (editFragment.isDirty() && editMode) {
                    editFragment.setDirty("onBackPressedEvent::firstStateWasEdit", false);
                    saveNote("onBackPressedEvent::firstStateWasEdit", true);
                }
                // An empty unencrypted note is saved once more with its dirty flag cleared before
                // the screen is left.
                if (editMode && !note.encrypted && editFragment.getContent().isEmpty()) {
                    editFragment.setDirty("onBackPressedEvent::firstStateWasEdit::length=0", false);
                    saveNote("onBackPressedEvent::firstStateWasEdit::length=0", true);
                    return false;
                }
            } else if (editMode) {
                // Otherwise editing is saved if needed and the screen falls back to view mode.
                if (editFragment.isDirty()) {
                    saveNote("onBackPressedEvent", true);
                }
                setEditMode(false);
                return true;
            }
        }
        return false;
    }

    // Stores the editor's cursor under "line_" plus the note id; nothing is stored when there is
    // no note or the editor is hidden.
    public void saveCursorPosition() {
        Note repoRecord = note;
        if (repoRecord != null) {
            NoteEditFragment fragment = editFragment;
            if (fragment != null) {
                AppPreferences preferences = prefs;
                long id = repoRecord.id;
                // -1 marks a hidden editor and skips the store, so the last saved position
                // survives.
                int position = fragment.editorHidden ? -1 : fragment.editor.getSelectionStart();
                if (position != -1) {
                    Timber.i(".putCursorPosition %s:%s", id, position);
                    preferences.putInt("line_" + id, position);
                }
            }
        }
    }

    // Delegates to onGetNoteSuccess.
    @Override
    public void onNoteLoaded(Note noteRecord) {
        onGetNoteSuccess(noteRecord);
    }

    // Takes a loaded note: records its path among opened notes and updates its timestamp, then
    // binds it at once or, when locked, starts the decryption the repository's method calls for.
    @Override
    public void onGetNoteSuccess(final Note noteRecord) {
        editFragment.setLoading(true);
        Timber.i("onGetNoteSuccess %s", noteRecord.relativeFilename);
        String path = noteRecord.relativeFilename;
        androidx.lifecycle.MutableLiveData<List<String>> openedNotes = tagsViewModel.tags;
        // The opened-notes list is copied and set only when the path is new, so observers fire
        // once per note.
        ArrayList list = new ArrayList<>((Collection) openedNotes.getValue());
        if (!list.stream().anyMatch(path::equals)) {
            list.add(path);
            openedNotes.setValue(list);
        }
        if (repoModel != null) {
            NoteFolderPresenter lastOpened = getComposition().getUseCases().notes.noteEditor;
            NoteDao dao = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
            // The note's timestamp update runs on the editor presenter's executor.
            lastOpened.executor.execute(new NoteTimestampUpdate(dao, noteRecord.id));
        }
        // A locked note is stored without binding; the decrypted note later arrives through
        // onNoteUpdated, onFileProcessed or onSaltFailed.
        if (!noteRecord.isLocked()) {
            initializeNoteModel(noteRecord, true);
        } else {
            note = noteRecord;
            Timber.d("note is Encrypted. requesting decryption...%s", repoModel.getEncryptionMethod());
            // Each method checks its key first; a missing key shows an error and leaves the
            // encrypted note unbound.
            switch (repoModel.getEncryptionMethod()) {
                case "PGP" -> {
                    try {
                        if (getComposition().getUseCases().encryption.pgpKeyring.hasKey()) {
                            getComposition().getUseCases().encryption.noteProcessor.decryptNoteFile(repoModel, noteRecord, "PGP",
                                    false, "action-decrypt-content");
                        } else {
                            super.showNoteDialog("PGP key not set!", "error");
                        }
                    } catch (Exception e) {
                        onError(e.toString());
                    }
                }
                case "GPG_KEYCHAIN" -> getComposition().getUseCases().encryption.openPgpService.decryptFile(noteRecord,
                        "action-decrypt-content");
                case "E2E" -> {
                    if (getComposition().getUseCases().encryption.passwordCipher.isKeySet()) {
                        getComposition().getUseCases().encryption.noteProcessor.decryptNoteFile(repoModel, noteRecord, "E2E",
                                false, "action-decrypt-content");
                    } else {
                        super.showNoteDialog("Encryption key not set!", "error");
                    }
                }
                case "PASSWORD" -> {
                    if (getComposition().getUseCases().encryption.keyStore.hasKey()) {
                        getComposition().getUseCases().encryption.noteProcessor.decryptNoteFile(repoModel, noteRecord, "PASSWORD",
                                false, "action-decrypt-content");
                    } else {
                        Timber.d("asking for password");
                        // Without a stored key the password dialog asks for one; its answer goes
                        // to onPasswordSubmitted with the same request code.
                        String prefEncPassphrase = prefs.getString(
                                getString(R.string.prefs_encryption_pass_phrase), "");
                        String encHashScheme = prefs.getString(
                                getString(R.string.prefs_encryption_pass_phrase_scheme),
                                "SHA-256");
                        Fragment df = PasswordDialogFragment.newInstance(
                                prefEncPassphrase,
                                encHashScheme,
                                "",
                                false, "action-decrypt-content");
                        AndroidUtils.showDialogFragment(getChildFragmentManager(), (androidx.fragment.app.DialogFragment) df, "password-dialog");
                    }
                }
                // An encrypted note in a repository without encryption cannot be shown, so the
                // screen closes.
                case "NONE" -> {
                    super.showInformation(getString(R.string.encyption_error_note_encrypted_repo_unencrypted));
                    closeScreen();
                }
            }
        }
    }

    /**
     * A common caller method
     *
     * @param note
     */
    public void initializeNoteModel(Note note, boolean init) {
        // Binds a note to the screen. With init true it also publishes the note to the shared view
        // model; a null note shows an error dialog.
        if (note != null) {
            Timber.d("initializeNoteModel %s", note.relativeFilename);
            this.note = note;
            editFragment.bindNote(note);

            // The undo history is restored after refreshViews has shown the new text, because
            // restoreUndoHistory compares its stored hash with that text.
            editFragment.refreshViews();
            if (undoHistoryPending) {
                undoHistoryPending = false;
                restoreUndoHistory();
            }

            if (init) {
                noteViewModel.setValue(note);
            }

            // The holder's mode is set again so the freshly bound views match the current mode.
            editFragment.setEditMode(editMode);
            // The title stays blank for a new empty plain note; id -99 is excluded from that rule.
            if (note.id != -99L && note.getNoteType().equals("NOTE") && !note.encrypted
                    && note.content.isEmpty()) {
                editFragment.host.setTitle("");
            } else {
                String t = this.note.title;
                editFragment.host.setTitle(t);
            }
            NoteFolderPresenter h = getComposition().getUseCases().notes.noteEditor;
            NoteDao q = getComposition().getDatabase().getDatabaseNamed(this.repoModel.getTitle()).noteDao();
            // Backlinks are reloaded on every initialization, so they follow the note now shown:
            // the notes whose text names this note's file (a quoted term, as the scanner searches
            // links), less the note itself.
            String linkName = "\"" + note.origFilename + "\"";
            h.executor.execute(() -> {
                ArrayList backlinks = new ArrayList<>(q.findBacklinks(linkName));
                // The note's own file name is removed from its backlinks before they are shown.
                backlinks.remove(note.origFilename);
                h.mainExecutor.execute(() -> onBacklinksLoaded(backlinks));
            });
            // Rebuilt so the menu reflects the new note's type.
            requireActivity().invalidateOptionsMenu();
        } else {
            super.showNoteDialog("Initialize Failed - NoteModel is null", "error");
        }
    }

    // Shares the note file through the app's file provider as text/markdown.
    @Override
    public void onShare(Note repoRecord) {
        IntentLauncher h = this.primaryRegistry;
        String authority = getContext().getString(R.string.file_provider);
        h.startActivitySafely(IntentLauncher.createShareIntent(AndroidUtils.getSharedFileUri(h.fragment, authority, repoRecord.uri),
            "text/markdown", true));
    }

    // Either downloads the link into the note's folder or inserts it as a Markdown link.
    @Override
    public void onLinkSaved(String file, String u, boolean doEmbed, boolean shouldDownload) {
        if (shouldDownload) {
            super.showInformation(getString(R.string.toast_link_download));
            editFragment.setLoading(true);
            AttachmentManager c = getComposition().getUseCases().attachments;
            RepositoryModel l = repoModel;
            // A downloaded link is stored in the current note's folder, and the result comes back
            // through onMediaCopied.
            c.executor.execute(new DownloadUrlTask(c, u, l, note.subfolder));
        } else {
            // For example file "Clip" and URL u give "[Clip](u)".
            String linkText = "[" + file + "](" + u + ")";
            if (doEmbed) {
                Matcher m = RegexPatterns.MarkdownSyntax.YOUTUBE.pattern.matcher(linkText);
                Matcher m2 = RegexPatterns.MarkdownSyntax.YOUTUBE_ALT.pattern.matcher(linkText);
                if (m.find()) {
                    linkText = new StringBuilder("[![").append(file).append("](http://img.youtube.com/vi/")
                        .append(m.group(1)).append("/0.jpg)](").append(linkText).append(")").toString();
                } else if (m2.find()) {
                    linkText = new StringBuilder("[![").append(file).append("](http://img.youtube.com/vi/")
                        .append(m2.group(1)).append("/0.jpg)](").append(linkText).append(")").toString();
                }
            }
            editFragment.insertText(linkText);
        }
    }

    // Builds an attachment name as prefix + expanded suffix + "." + ext. An empty prefix falls
    // back to the default misc prefix.
    public String generateAttachmentFilename(String suffix, String ext) {
        Timber.i("generateAttachmentFilename %s.%s", suffix, ext);
        if (suffix.isEmpty()) {
            suffix = getString(R.string.prefs_note_editor_attachment_misc_prefix_default_value);
        }
        try {
            // A prefix that fails sanitizing is kept unsanitized.
            suffix = EditorTextUtils.sanitizeFileName(suffix);
        } catch (Exception ignored) {
        }
        String attachmentSuffix = settings.getString(
            getString(R.string.prefs_note_editor_attachment_suffix_key),
            getString(R.string.prefs_note_editor_attachment_suffix_value_default));
        // The suffix pattern from preferences has its variables expanded against the current note;
        // without a note it is used literally.
        return suffix + (note != null ? VariableExpander.expandVariables(attachmentSuffix,
            note, true) : attachmentSuffix) + "." + ext;
    }

    // Opens the drafts list through the navigator's fragment holder.
    @Override
    public void onShowDrafts() {
        FragmentNavigator c = (FragmentNavigator) getComposition().getNavigator().holder;
        c.restoreFragmentByTag(new DraftNotesFragment(), "note-drafts-fragment");
    }

    // Inserts a link to an already stored file as if it had just been copied, with its mimeType
    // field used as the file name and the link built from the attachment preferences.
    @Override
    public void onFileSelected(FileModel fileModel) {
        String fileName = fileModel.mimeType;
        AttachmentManager.CopyResult result = new AttachmentManager.CopyResult(fileName,
            AttachmentManager.buildMarkdownLink(note.subfolder, fileName, fileModel.uri,
            settings.getBoolean(R.string.prefs_note_editor_absolute_path_for_attachments_key, true),
            settings.getBoolean(R.string.prefs_note_editor_attachment_image_link_alternate_key, false)));
        onMediaCopied(result, REQUEST_COPY_IMAGE);
    }

    // Only the decrypt request binds the note; other codes are ignored.
    @Override
    public void onNoteUpdated(String result, final String requestCode, Note model) {
        if (requestCode.equals("action-decrypt-content")) {
            Timber.d(".onDecryptNoteUseCaseSuccess");
            initializeNoteModel(model, true);
        }
    }

    // Starts the insert flow for the chosen type: the drawing screen, a task dialog or the audio
    // recorder; other types do nothing.
    @Override
    public void onInsertFile(String fileModelType) {
        switch (fileModelType) {
            case "DRAWING" -> {
                Intent intent = new Intent()
                        .setClass(getContext(), DoodleActivity.class);
                doodleLauncher.launch(intent);
            }
            case "TASK" -> DialogLauncher.showSimpleEditorDialog(getChildFragmentManager(), "Enter Task", "", true, false,
                    REQUEST_CODE_ADD_TASK);
            case "AUDIO" -> AndroidUtils.showDialogFragment(getChildFragmentManager(), new AudioRecorderDialogFragment(),
                    "record-audio-dialog");
        }
    }

    // Inserts the emoji as one edit and closes the picker.
    @Override
    public void onEmojiClick(Emoji emoji) {
        NoteEditFragment fragment = editFragment;
        Timber.i("onEmojiClick %s", emoji.toString());
        fragment.editor.applyEdit(() -> fragment.insertText(emoji.text));
        fragment.closeEmojiPicker();
    }

    // Handles the old-style results started through IntentLauncher: 110 from onInsertImage, 101
    // from onCaptureImage and 301 from onUserInteractionRequired.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked files: a single result comes in getData and several come in ClipData; both are
        // named with the misc prefix.
        if (requestCode == 110) {
            if (data == null) {
                onError(getString(R.string.toast_error_intent_null_try_again));
                return;
            }
            String suffix = settings.getString(R.string.prefs_note_editor_attachment_misc_prefix_key,
                R.string.prefs_note_editor_attachment_misc_prefix_default_value);
            if (data.getClipData() == null) {
                Uri uri = data.getData();
                getComposition().getUseCases().attachments.enqueueCopy(repoModel, note.subfolder, uri,
                    attachmentFilenameFor(uri, suffix), true, REQUEST_COPY_IMAGE);
            } else {
                int count = data.getClipData().getItemCount();
                Timber.i("got %s files", count);
                ArrayList<Uri> selectedMedia = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    selectedMedia.add(data.getClipData().getItemAt(i).getUri());
                }
                // An empty selection ends here without copying.
                if (selectedMedia.isEmpty()) {
                    return;
                }
                AttachmentManager c = getComposition().getUseCases().attachments;
                RepositoryModel l2 = repoModel;
                String o = note.subfolder;
                // Each URI's file name is made with the misc prefix and the URI's own extension;
                // the import task reports through onUrisImported.
                DisplayNameResolver s = uri -> attachmentFilenameFor(uri, suffix);
                c.executor.execute(new ImportUrisTask(c,
                    selectedMedia, l2, o, s, REQUEST_COPY_IMAGE));
            }
        } else if (requestCode == 101) {
            // The camera wrote to capturePath, so a blank path means there is nothing to copy.
            if (EditorTextUtils.isBlank(capturePath)) {
                onError(getString(R.string.toast_error_intent_null_try_again));
            } else {
                String suffix = settings.getString(R.string.prefs_note_editor_attachment_image_prefix_key,
                    R.string.prefs_note_editor_attachment_image_prefix_default_value);
                Uri uri = Uri.parse(capturePath);
                getComposition().getUseCases().attachments.enqueueCopy(repoModel, note.subfolder, uri,
                    attachmentFilenameFor(uri, suffix), true, REQUEST_COPY_IMAGE);
            }
        } else if (requestCode == 301) {
            Timber.i("openPGPDecryptInteractionReqCallback");
            // After the user handled the OpenPGP prompt, decryption of the current note is tried
            // again.
            getComposition().getUseCases().encryption.openPgpService.decryptFile(note, "action-decrypt-content");
        }
    }

    // Creating a note from a list action opens the add-note dialog for the given title.
    @Override
    public void onModelAction(String repoName, String newTitle) {
        onCreateNoteFromLink(repoName, newTitle);
    }

    // A chosen note is either handed to NoteTask for linking, or opened for navigation, tag and
    // author lists.
    @Override
    public void onModelChosen(String uri, String name, Note repoRecord) {
        switch (name) {
            case "action-note-link":
                RepoEventSource q = getComposition().getUseCases().notes.buttonStore;
                NoteDao q3 = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                AppPreferences s = this.settings;
                Note o = this.note;
                q.executor.execute(new NoteTask(q, repoRecord, s, q3, o));
                break;
            case "action-note-link-navigate":
            case "action-tag":
            case "action-author":
                openNote(repoRecord);
                break;
        }
    }

    // Applies a dialog's text according to its request code: rename a note, go to a line, add a
    // task or rename a task.
    @Override
    public void onEdited(String i, String aliasNew, String r) {
        switch (r) {
            case REQUEST_CODE_RENAME_NOTE -> {
                // The rename runs in the background and reports to onNoteRenamed or
                // onRenameFailed.
                if (renameNoteId != null) {
                    NoteRecord renameNote = getComposition().getUseCases().notes.noteStore;
                    NoteDao dao = getComposition().getDatabase().getDatabaseNamed(this.repoModel.getTitle()).noteDao();
                    RepositoryModel repository = this.repoModel;
                    int noteId = renameNoteId;
                    renameNote.executor.execute(new RenameNoteTask(renameNote, dao, noteId, aliasNew, repository));
                } else {
                    Timber.w("mRenameNoteID null");
                }
            }
            case REQUEST_CODE_GO_TO_LINE -> {
                try {
                    // The entered line is one-based: "5" moves to the start of line index 4, and 0
                    // or negative values go to the first line; the offset is capped at the text
                    // length.
                    int position = Integer.parseInt(aliasNew);
                    Editor editor = editFragment.editor;
                    Timber.i("scrollToLineNumber .lineNumber %s", position);
                    int line = Math.max(0, position - 1);
                    int start = EditorTextUtils.getLineNumber(editor.getText(), line);
                    editor.setSelection(Math.min(editor.length(), start));
                } catch (NumberFormatException e) {
                    super.showInformation(e.toString());
                }
            }
            case REQUEST_CODE_ADD_TASK -> {
                NoteEditFragment fragment = editFragment;
                // Tasks are added only while the note shows the task adapter.
                if (fragment.adapter instanceof TaskNotesAdapter) {
                    fragment.editor.applyEdit(new BackgroundTask(0, fragment, aliasNew));
                }
            }
            case REQUEST_CODE_RENAME_TASK -> {
                // Renames the task at the stored position by rewriting its line in the text.
                Integer lineNumber = renameLineNumber;
                if (lineNumber != null) {
                    NoteEditFragment fragment = editFragment;
                    if (fragment.editor.getText() != null) {
                        int[] range = new int[2];
                        TaskNotesAdapter adapter = (TaskNotesAdapter) fragment.adapter;
                        int index = lineNumber;
                        // The item's colorId is passed as the line index, and the range runs from
                        // that line's start to its end.
                        ModelIdentity task = (ModelIdentity) (BaseModel) adapter.getCurrentList().get(index);
                        int start = EditorTextUtils.getLineNumber(fragment.editor.getText(), task.colorId);
                        range[0] = start;
                        int end = range[1] = EditorTextUtils.lineEnd(start, fragment.editor.getText());
                        String line = fragment.editor.textInRange(range);
                        Timber.d(".start %s .end %s .text %s", start, end, line);
                        // The first six characters are kept as the task marker, e.g. "- [x] buy
                        // milk" renamed to "buy bread" gives "- [x] buy bread".
                        String renamed = line.substring(0, 6).concat(aliasNew);
                        // Inside one edit the line is replaced, the note content updated and the
                        // item list rebuilt.
                        fragment.editor.applyEdit(() -> {
                            fragment.editor.getText().replace(range[0], range[1], renamed);
                            fragment.currentNote.content = fragment.editor.getText().toString();
                            fragment.loadItems();
                        });
                    }
                } else {
                    Timber.w("mRenameLineNumber is Null");
                }
            }
        }

    }

    // Copies the recording into the note's folder with the audio prefix; the result comes back to
    // onMediaCopied.
    @Override
    public void onRecordingSaved(String mediaPath) {
        String variant = settings.getString(R.string.prefs_note_editor_attachment_audio_prefix_key,
            R.string.prefs_note_editor_attachment_audio_prefix_default_value);
        Uri uri = Uri.fromFile(new File(mediaPath));
        getComposition().getUseCases().attachments.enqueueCopy(repoModel, note.subfolder, uri,
            attachmentFilenameFor(uri, variant), true, REQUEST_COPY_AUDIO);
    }

    // Inserts a copied attachment's link according to its request code. Image and download links
    // are inserted at the cursor, while audio and drawings are appended and added to the list in
    // view mode.
    @Override
    public void onMediaCopied(final AttachmentManager.CopyResult copyResult, final String requestCode) {
        super.showInformation(getString(R.string.toast_success));
        String fileName = copyResult.path;
        String link = copyResult.link;
        Timber.i(".onCopyMediaSuccess .fileName %s .link %s .note-subfolder %s .requestCode %s",
                fileName, link, note.subfolder, requestCode);
        NoteEditFragment f = editFragment;
        if (f != null) {
            f.setLoading(false);
            switch (requestCode) {
                // Image links are followed by a newline; download links are not.
                case REQUEST_COPY_IMAGE -> f.insertText(link.concat("\n"));
                case REQUEST_COPY_DOWNLOAD -> f.insertText(link);
                case REQUEST_COPY_AUDIO -> {
                    // In edit mode the link just goes in at the cursor; in view mode it is
                    // appended to the text and shown as a new list item.
                    if (editMode) {
                        f.insertText(link);
                        return;
                    }
                    RecyclerView itemsList = f.itemsList;
                    if (f.adapter instanceof AudioAdapter) {
                        // The link is appended on its own line so the item parsed from it matches
                        // the text.
                        f.editor.applyEdit(() -> f.editor.getText().append("\n").append(link));
                        String rootUri = f.repository.getUri();
                        Note current = f.currentNote;
                        ImportSourceModel audio = MarkdownUtils.parseAudioAttachments(rootUri, current.uri,
                                current.subfolder, link).get(0);
                        audio.name = fileName;
                        // The new item's id is the list size before it is added, e.g. 3 items give
                        // id 3.
                        audio.setId(f.adapter.getItemCount());
                        AudioAdapter audioAdapter = (AudioAdapter) f.adapter;
                        Timber.i("addItem");
                        ArrayList list = new ArrayList<>(audioAdapter.getCurrentList());
                        list.add(audio);
                        // A new list is submitted because the adapter compares lists; scrolling
                        // waits for the commit callback.
                        audioAdapter.submitList(list, () -> {
                            if (itemsList.getLayoutManager() != null) {
                                // The list update has been applied, so the last index is the new
                                // item.
                                itemsList.getLayoutManager().scrollToPosition(audioAdapter.getItemCount() - 1);
                            }
                        });
                    }
                }
                case REQUEST_COPY_DOGGLE -> {
                    if (editMode) {
                        f.insertText(link);
                        return;
                    }
                    RecyclerView itemsList = f.itemsList;
                    // Drawings are added like audio, as image models with their mimeType set to
                    // the copied file name.
                    if (f.adapter instanceof DrawingAdapter) {
                        f.editor.applyEdit(() -> f.editor.getText().append("\n").append(link));
                        FileModel image = MarkdownUtils.parseImageAttachments(f.root.getContext(),
                                f.repository.getUri(), f.currentNote.uri, link).get(0);
                        image.mimeType = fileName;
                        DrawingAdapter doodleAdapter = (DrawingAdapter) f.adapter;
                        Timber.i("addItem");
                        ArrayList list = new ArrayList<>(doodleAdapter.getCurrentList());
                        list.add(image);
                        doodleAdapter.submitList(list, () -> {
                            if (itemsList.getLayoutManager() != null) {
                                itemsList.getLayoutManager().scrollToPosition(doodleAdapter.getItemCount() - 1);
                            }
                        });
                    }
                }
            }

        }

    }

    // Reports the failure, starts a full rescan of the repository and leaves the screen.
    @Override
    public void onNoteLoadFailed(String s) {
        onError(s);
        ScanNotesService.startScan(getContext(), repoModel.getTitle());
        closeScreen();
    }

    /**
     * Leaves the note screen the way the toolbar's up button does.
     */
    public void closeScreen() {
        ((BaseActivity) requireActivity()).navigateUp();
    }


    // A failed rename or link leaves the screen as well.
    public void onRenameFailed(String em) {
        onError(em);
        closeScreen();
    }

    public void onLinkNoteFailed(String s) {
        onError(s);
        closeScreen();
    }

    // Clears the dirty flag after a save and rescans the saved file with the save code.
    @Override
    public void onNoteChanged(Note noteRecord) {
        editFragment.setLoading(false);
        editFragment.setDirty("onSaveNoteSuccess", false);
        requireActivity().invalidateOptionsMenu();
        // The saved file is rescanned; onScanNoteSuccess then handles REQUEST_CODE_SAVE_NOTE.
        getComposition().getUseCases().noteScanner.scheduleScan(
                getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao(), repoModel, noteRecord,
                REQUEST_CODE_SAVE_NOTE);
    }

    // In edit mode a newly created note is handed to NoteTask with the current note; in view mode
    // only success is shown.
    @Override
    public void onNoteCreated(Note noteRecord, boolean save) {
        super.showInformation(getString(R.string.toast_success));
        if (editMode) {
            Timber.i("new note created, now replacing the text");
            RepoEventSource q = getComposition().getUseCases().notes.buttonStore;
            NoteDao q3 = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
            AppPreferences s = settings;
            Note n3 = note;
            q.executor.execute(new NoteTask(q, noteRecord, s, q3, n3));
        }
    }

    // Starts the camera. The photo goes to a fresh cache file with a random name, shared through
    // the file provider, and the result comes back as request 101.
    @Override
    public void onCaptureImage() {
        Context c = getContext();
        capturePath = Uri.fromFile(new File(c.getCacheDir(),
            "image_" + UUID.randomUUID() + ".jpg")).toString();
        IntentLauncher h = this.primaryRegistry;
        Uri uri = AndroidUtils.getSharedFileUri(h.fragment, getContext().getString(R.string.file_provider), capturePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        h.startActivityForResultSafely(intent, 101);
    }

    // Names an attachment after the URI's own extension, e.g. a document named clip.m4a gives
    // prefix + suffix + ".m4a".
    public String attachmentFilenameFor(Uri uri, String variant) {
        return generateAttachmentFilename(variant, DocumentFiles.getExtension(DocumentFiles.fromSingleUri(getContext(), uri).getName()));
    }

    // Opens the alarm button screen with the prefix and the offsets; onAlarmResult receives the
    // edited text.
    @Override
    public void onEditAlarm(String prefix, int[] indexes) {
        Intent intent = new Intent("org.eu.thedoc.valbenex.intent.buttons.alarm");
        intent.putExtra("extras-text", prefix);
        intent.putExtra("extras-indexes", indexes);
        buttonLauncher.launch(intent);
    }

    // Derives the PASSWORD key in the background, then tells the key store's listeners to go on
    // with the request.
    @Override
    public void onPasswordSubmitted(String password, final String hash, String requestCode) {
        if (requestCode.equals("action-decrypt-content")) {
            EncryptionHelper b0 = getComposition().getUseCases().encryption.keyStore;
            b0.executor.execute(() -> {
                // The PASSWORD key: SHA-256 of the password, derived with the stored salt; the
                // salt listeners (onSaltFailed) then continue with the request.
                try {
                    // The key is derived from the SHA-256 hash of the password and the stored
                    // Base64 salt; any failure is logged and reported on the main executor.
                    b0.secretKey = KeyDerivation.derive(PasswordHasher.hash(password, "SHA-256"),
                            Base64.decode(b0.salt, Base64.NO_WRAP));
                    // Listeners hear onSaltFailed with the request code; this fragment's
                    // onSaltFailed then decrypts the note.
                    b0.mainExecutor.execute(() -> b0.listeners.forEach(listener -> listener.onSaltFailed(requestCode)));
                } catch (Exception e) {
                    Timber.e(e);
                    b0.mainExecutor.execute(() -> onError(e.toString()));

                }
            });
        }
    }

    // Hides the toolbar and sets the fullscreen system UI flag when doClose is true, and reverses
    // both otherwise.
    @Override
    public void setFullScreen(boolean doClose) {
        Timber.i("setFullScreen > %s", doClose);
        editFragment.host.setToolbarVisible(!doClose);

        View decorView = requireActivity().getWindow().getDecorView();
        if (doClose) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    // Runs a toolbar button by its name. Edit mode and view mode map names to numbers, each number
    // picks an action, and "Save Note" and the mode toggle are checked after that.
    @Override
    public boolean onButtonAction(String n) {
        if (n != null) {
            // Starts at 2, so a name whose case sets nothing keeps 2: "Italics" wraps with "*" in
            // edit mode, and the navigation-history name opens the drawer in view mode.
            int action = 2;
            if (editMode) {
                switch (n) {
                    case "Fenced Code" -> action = 0;
                    case "Show all Notes" -> action = 1;
                    case "Italics" -> {
                    }
                    case "Spoiler" -> action = 3;
                    case "Remove Heading" -> action = 4;
                    case "Strikethrough" -> action = 5;
                    case "Bold" -> action = 6;
                    case "Code" -> action = 7;
                    case "Task" -> action = 8;
                    case "Underline" -> action = 9;
                    case "Insert Authors" -> action = 10;
                    case "Insert Tags" -> action = 11;
                    case "Insert Text Snippets" -> action = 12;
                    case "Heading 1" -> action = 13;
                    case "Heading 2" -> action = 14;
                    case "Heading 3" -> action = 15;
                    case "Heading 4" -> action = 16;
                    case "Heading 5" -> action = 17;
                    case "Heading 6" -> action = 18;
                    default -> action = -1;
                }
                switch (action) {
                    // All heading names share one branch: the heading level comes from the name's
                    // last character.
                    case 18, 17, 16, 15, 14, 13, 4 -> {
                        int heading = 0;
                        // "Heading 3" gives 3; "Remove Heading" ends in "g", parsing fails and the
                        // level stays 0.
                        String number = n.substring(n.length() - 1);
                        try {
                            heading = Integer.parseInt(number);
                        } catch (NumberFormatException ignored) {
                        }
                        editFragment.setHeading(heading);
                        return true;
                    }
                    case 12 -> {
                        onHotWordCaptured("shortcut-text-snippets");
                        return true;
                    }
                    case 11 -> {
                        onHotWordCaptured("shortcut-tag");
                        return true;
                    }
                    case 10 -> {
                        onHotWordCaptured("shortcut-author");
                        return true;
                    }
                    case 9 -> {
                        editFragment.wrapSelection("<u>", "</u>");
                        return true;
                    }
                    case 8 -> {
                        // A task is made by putting "- [ ] " before the selection with nothing
                        // after it.
                        editFragment.wrapSelection("- [ ] ", "");
                        return true;
                    }
                    case 7 -> {
                        editFragment.wrapSelection("`", "`");
                        return true;
                    }
                    case 6 -> {
                        editFragment.wrapSelection("**", "**");
                        return true;
                    }
                    case 5 -> {
                        editFragment.wrapSelection("~~", "~~");
                        return true;
                    }
                    case 3 -> {
                        editFragment.wrapSelection(">!", "!<");
                        return true;
                    }
                    case 2 -> {
                        editFragment.wrapSelection("*", "*");
                        return true;
                    }
                    case 1 -> {
                        editFragment.showNoteList("", "action-note-link");
                        return true;
                    }
                    case 0 -> {
                        editFragment.wrapSelection("```\n", "\n```");
                        return true;
                    }
                    default -> {
                    }
                }
            } else {
                // View mode knows only three names; unknown names fall through to the checks
                // below.
                switch (n) {
                    case "Show all Notes" -> action = 0;
                    case "Note Info" -> action = 1;
                    case "Show Navigation History Panel" -> {
                    }
                    default -> action = -1;
                }
                switch (action) {
                    case 2 -> {
                        editFragment.host.openDrawer(Gravity.END);
                        return true;
                    }
                    case 1 -> {
                        editFragment.showNoteInfo();
                        return true;
                    }
                    case 0 -> {
                        editFragment.showNoteList("", "action-note-link-navigate");
                        return true;
                    }
                    default -> {
                    }
                }
            }
            // Save runs only with unsaved changes; otherwise the name is not consumed here.
            if ("Save Note".equals(n) && editFragment.isDirty()) {
                saveNote("ACTION_SAVE", true);
                return true;
            }
            // The toggle enters edit mode, or, when leaving it with changes, saves and reloads
            // instead of switching; without changes it switches to view mode.
            if ("Toggle Edit / View Mode".equals(n)) {
                if (!editMode) {
                    setEditMode(true);
                    requireActivity().invalidateOptionsMenu();
                    return true;
                }
                if (editFragment.isDirty()) {
                    saveNote("isEditTextDirty", true);
                    return true;
                }
                setEditMode(false);
                return true;
            }
        }
        return false;
    }

    // Without a password the note cannot be decrypted, so the screen closes.
    @Override
    public void onPasswordCancelled() {
        onError("No password entered");
        closeScreen();
    }

    // The repository URI is inserted into the text.
    @Override
    public void onRepoChanged(String uri) {
        editFragment.insertText(uri);
    }

    // Downloads the note's online images in the background with the link style from preferences;
    // the rewritten text returns through onLinkResolved.
    @Override
    public void onDownloadImages() {
        imageDownloader.executor.execute(new app.notes.ImageDownloadTask(imageDownloader, editFragment.getContent(), repoModel, note,
                settings.getBoolean(R.string.prefs_note_editor_absolute_path_for_attachments_key, true),
                settings.getBoolean(R.string.prefs_note_editor_attachment_image_link_alternate_key, false)));
    }

    /** The note's text with its online images pointed at their downloaded copies. */
    @Override
    public void onLinkResolved(String text) {
        onReplaceContent(text);
    }

    @Override
    public void onReplaceContent(String test) {
        // Replaces the whole editor text.
        editFragment.setContent(test);
    }

    @Override
    public void onReplaceAll(String test) {
        // Same replacement, followed by a success message.
        editFragment.setContent(test);
        super.showInformation(getString(R.string.toast_success));
    }

    // Opens the add-note dialog for the link text in the current note's folder with the plain note
    // type; the request code is not used.
    @Override
    public void onCreateNoteFromLink(String mFragmentRequestCode, String text) {
        AddNoteDialogFragment.NoteArgs options = new AddNoteDialogFragment.NoteArgs(repoModel,
                note.subfolder, text, false, true, true, "NOTE");
        DialogLauncher.showAddNoteDialog(getChildFragmentManager(), options);
    }

    @Override
    public void onOpenImage(FileModel fileModel) {
        // Opens the image with the system viewer through the file provider.
        primaryRegistry.openLocalFile(getContext().getString(R.string.file_provider),
                fileModel.uri, "image/*");
    }

    // Shows the merged toolbar buttons; despite the parameter name the list holds the buttons.
    @Override
    public void showButtons(ArrayList imageAttachments) {
        NoteEditFragment fragment = editFragment;
        Timber.i("bindEditorButtons %s", imageAttachments.size());
        fragment.buttonsAdapter.submitList(imageAttachments);
    }

    // Hands another note to the host activity; the note already shown is only logged. The current
    // note must be set.
    public void openNote(Note o) {
        if (note.id != o.id) {
            ((NoteIndexStore) requireActivity()).setSynced(o, false);
        } else {
            Timber.w("same note");
        }
    }

    @Override
    public void onScanError(String error) {
        onError(error);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onUidFound(String uid) {
    }

    @Override
    public void onNotesDeleted(String repoUri, ArrayList uris) {
    }

    // Handles rescans. After a save it sets the note up again or rebinds it quietly, depending on
    // fetchNoteAfter; after a rename it always sets it up again.
    @Override
    public void onNoteScanned(Note repoRecord, String code) {
        Timber.d("onScanNoteSuccess code: %s", code);
        if (code.equals(REQUEST_CODE_SAVE_NOTE)) {
            Timber.d("fetchNoteAfter: %s", fetchNoteAfter);
            // fetchNoteAfter is cleared once used, so a later quiet save does not reload the note.
            if (fetchNoteAfter) {
                fetchNoteAfter = false;
                initializeNoteModel(repoRecord, true);
            } else {
                // A quiet rebind keeps the editor's text and mode and only updates the bound note.
                editFragment.setLoading(false);
                editFragment.bindNote(repoRecord);
                this.note = repoRecord;
            }
        } else if (code.equals(REQUEST_CODE_RENAME_NOTE)) {
            // Setting the flag after a rename makes the next save's rescan set the note up again.
            fetchNoteAfter = true;
            initializeNoteModel(repoRecord, true);
        }
    }

    // Asks for confirmation before deleting; the confirmation object carries the note and this
    // fragment.
    @Override
    public void onDelete(Note model) {
        Context c3 = getContext();
        String title = getString(R.string.dialog_title_confirm);
        String message = String.format(getString(R.string.dialog_delete_confirm_message), model.title);
        String posTitle = getString(R.string.dialog_btn_yes);
        String negTitle = getString(R.string.dialog_btn_no);
        NoteDeleteConfirmation d2 = new NoteDeleteConfirmation(this, model);
        DialogLauncher.showAlertDialog(c3, title, message, posTitle, negTitle, d2);
    }

    // State 92 scrolls one page up and 93 one page down, posted to the scroll view; other states
    // are ignored.
    @Override
    public void onPageKey(int state) {
        NoteEditFragment fragment = editFragment;
        if (state == 92) {
            fragment.scrollView.post(() -> fragment.scrollView.pageScroll(View.FOCUS_UP));
            return;
        }
        if (state == 93) {
            fragment.scrollView.post(() -> fragment.scrollView.pageScroll(View.FOCUS_DOWN));
        }
    }

    @Override
    public void onUserInteractionRequired(PendingIntent intentSender, String typePGP) {
        // Only the decrypt request starts the OpenPGP prompt; its result returns as request 301.
        if (typePGP.equals("action-decrypt-content")) {
            primaryRegistry.startPendingIntent(intentSender, 301);
        }
    }

    @Override
    public void onEntryChanged(String variant, BibTexModel bibTexModel) {
    }

    @Override
    public void onTextReady(String variant) {
        // Replaces the whole text, from 0 to the current length, with the given string.
        editFragment.editor.replaceRange(variant, new int[]{0, editFragment.editor.length()});
    }

    @Override
    public void onBindSuccess() {
    }

    @Override
    public void onOpenPgpError(String message) {
        onError(message);
    }

    @Override
    public void onDatabaseUpdated() {
    }

    @Override
    public void onNoteError(String message) {
        onError(message);
    }

    // A decrypted note is bound; an encrypt result needs nothing here.
    @Override
    public void onFileProcessed(final Note noteRecord, final String requestCode) {
        if (requestCode.equals("action-decrypt-content")) {
            Timber.d(".onOpenPGPUseCaseSuccessCallback .request-code %s", requestCode);
            initializeNoteModel(noteRecord, true);
        } else if (requestCode.equals("action-encrypt-content")) {

        }
    }

    @Override
    public void onUrisImported(String extension, ArrayList copyResults) {
        // Each imported file is inserted as a single copy would be, with the shared code passed as
        // the request code.
        for (AttachmentManager.CopyResult f : (ArrayList<AttachmentManager.CopyResult>) copyResults) {
            onMediaCopied(f, extension);
        }
    }

    // Marks the holder active, locks the drawers and reinstalls the plugin callback cleared in
    // onStop.
    @Override
    public void onStart() {
        super.onStart();
        editFragment.setActive(true);
        NoteEditFragment fragment = editFragment;
        Timber.d("calling lockDrawers");
        fragment.host.setDrawerLockMode(true, false);
        editFragment.host.setDrawerState(false, true);
        getComposition().getPluginManager().buttonPlugins.callback = editorCallback;
    }

    // Restores the dirty flag and item list after a state change, and marks the undo history to be
    // restored when the note is bound.
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Timber.d("onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            boolean editTextDirty = savedInstanceState.getBoolean("args-dirty-edit-text");
            editFragment.setDirty("onViewStateRestored", editTextDirty);
            // An empty list after restoration is rebuilt from the bound note.
            if (editFragment.adapter != null && editFragment.adapter.getCurrentList().isEmpty()) {
                editFragment.loadItems();
            }
        }
        // The stored undo history is taken up once this view's note is shown (initializeNoteModel).
        undoHistoryPending = true;
    }

    /**
     * Takes up the undo history stored for the shown note when its text is the one it was stored
     * with.
     */
    private void restoreUndoHistory() {
        // Reads the history stored by onSaveInstanceState from a per-repository preferences file
        // with keys "<id>.hash", "<id>.size", "<id>.<i>.start" and so on.
        NoteEditFragment fragment = editFragment;
        RepositoryModel repository = fragment.repository;
        if (repository != null && fragment.currentNote != null) {
            UndoManager undoRedo = fragment.undoRedo;
            String repoName = repository.getTitle();
            long id = fragment.currentNote.id;
            SharedPreferences sharedPreferences = undoRedo.textView.getContext()
                    .getSharedPreferences(repoName + "-undo-redo-history", Context.MODE_PRIVATE);
            UndoManager.UndoStack history = undoRedo.history;
            // With no stored hash the current history stays as it is.
            String hash = sharedPreferences.getString(id + ".hash", null);
            if (hash != null) {
                restore:
                {
                    // The history is used only when the stored hash of the text equals the hash of
                    // the text shown now, so edits can't apply to other content.
                    if (Integer.parseInt(hash) == undoRedo.textView.getText().toString().hashCode()) {
                        history.position = 0;
                        history.stackItems.clear();
                        // A missing size leaves an empty stack with no position restored, so it
                        // falls through to the reset below.
                        history.limit = sharedPreferences.getInt(id + ".maxSize", -1);
                        int size = sharedPreferences.getInt(id + ".size", -1);
                        if (size != -1) {
                            for (int i = 0; i < size; i++) {
                                String prefix = id + "." + i;
                                int start = sharedPreferences.getInt(prefix + ".start", -1);
                                String before = sharedPreferences.getString(prefix + ".before", null);
                                String after = sharedPreferences.getString(prefix + ".after", null);
                                // A missing piece of any entry stops the restore and resets the
                                // stack, since a partial history would not match the text.
                                if (start == -1 || before == null || after == null) {
                                    break restore;
                                }
                                UndoManager.UndoStack.push(history,
                                        new UndoManager.EditChange(start, before, after));
                            }
                            // Success needs a stored position; -1 falls through to the reset.
                            if ((history.position = sharedPreferences.getInt(id + ".position", -1)) != -1) {
                                return;
                            }
                        }
                    }
                }
                // Stored history is missing, incomplete or belongs to other content
                history.position = 0;
                history.stackItems.clear();
            }
        }
    }

    // Saves the mode flags, the cursor, the capture path and the task rename position, and writes
    // the undo history to preferences.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d(".onSaveInstanceState");
        outState.putBoolean("args-edit-mode", editMode);
        outState.putBoolean("args-first-state-edit", firstStateWasEdit);
        // The dirty flag is read back in onViewStateRestored.
        outState.putBoolean("args-dirty-edit-text", editFragment != null && editFragment.isDirty());
        if (renameLineNumber != null) {
            outState.putInt("args-complex-note-rename-line-number", renameLineNumber);
        }
        if (note != null) {
            outState.putBoolean("args-note-model", true);
        }

        if (editFragment != null) {
            // The cursor is stored as -1 while the editor is hidden.
            outState.putInt("args-selection-position",
                    editFragment.editorHidden ? -1 : editFragment.editor.getSelectionStart());
        }
        if (!EditorTextUtils.isBlank(capturePath)) {
            outState.putString("args-capture-image-path", capturePath);
        }
        if (editFragment != null) {
            RepositoryModel repository = editFragment.repository;
            if (repository != null && editFragment.currentNote != null) {
                UndoManager undoRedo = editFragment.undoRedo;
                String repoName = repository.getTitle();
                long id = editFragment.currentNote.id;
                SharedPreferences.Editor editor = undoRedo.textView.getContext()
                        .getSharedPreferences(repoName + "-undo-redo-history", Context.MODE_PRIVATE).edit();
                // The file is cleared first, so each repository keeps the history of only the note
                // saved last.
                editor.clear();
                // The hash of the current text is stored so restoreUndoHistory can check it still
                // matches.
                editor.putString(id + ".hash", String.valueOf(undoRedo.textView.getText().toString().hashCode()));
                UndoManager.UndoStack history = undoRedo.history;
                LinkedList edits = history.stackItems;
                editor.putInt(id + ".maxSize", history.limit);
                editor.putInt(id + ".position", history.position);
                editor.putInt(id + ".size", edits.size());
                int index = 0;
                // Each edit is stored under its index with its position, removed text and inserted
                // text, in stack order.
                for (UndoManager.EditChange item : (LinkedList<UndoManager.EditChange>) edits) {
                    String prefix = id + "." + index;
                    editor.putInt(prefix + ".start", item.position);
                    editor.putString(prefix + ".before", item.removed.toString());
                    editor.putString(prefix + ".after", item.inserted.toString());
                    index++;
                }
                editor.apply();
            }
        }
    }

    // Stops the screen: marks the holder inactive, drops the screen flag and pending handler work,
    // clears overlays and search indexes, hides the keyboard and leaves fullscreen.
    @Override
    public void onStop() {
        super.onStop();
        editFragment.setActive(false);
        NoteEditFragment fragment = editFragment;
        // 0x80 and 128 are the same flag bit: when the window carries it, pending handler
        // callbacks are removed and the bit is cleared.
        if ((((AppCompatActivity) fragment.root.getContext()).getWindow().getAttributes().flags & 0x80) != 0) {
            Timber.i("cleared flags");
            fragment.handler.removeCallbacksAndMessages(null);
            ((AppCompatActivity) fragment.root.getContext()).getWindow().clearFlags(128);
        }
        fragment.clearOverlay();
        // Search indexes reset to -1, so the next search starts over.
        fragment.viewerSearchIndex = -1;
        fragment.editorSearchIndex = -1;
        AndroidUtils.hideKeyboard(fragment.editor);
        // Paired with onStart, which sets this listener again. Clearing it stops toolbar buttons
        // from calling a stopped screen.
        getComposition().getPluginManager().buttonPlugins.callback = null;
        this.setFullScreen(false);
        this.editFragment.setLoading(false);

    }

    // Copies any attached URI with the misc prefix; errors, e.g. no note, are reported instead of
    // thrown.
    @Override
    public void onAttachFile(Uri uri) {
        try {
            String variant = settings.getString(R.string.prefs_note_editor_attachment_misc_prefix_key,
                R.string.prefs_note_editor_attachment_misc_prefix_default_value);
            getComposition().getUseCases().attachments.enqueueCopy(repoModel, note.subfolder, uri,
                attachmentFilenameFor(uri, variant), true, REQUEST_COPY_IMAGE);
        } catch (Exception e) {
            onError(e.toString());
        }

    }

    // Deletes the chosen audio file and removes the link to the audio last opened from the note,
    // then saves.
    @Override
    public void onUriSelected(Uri uri) {

        if (pendingAudioPath != null) {
            try {
                NoteDeleteManager d = getComposition().getUseCases().media.deleteManager;
                RepositoryModel m = repoModel;
                String path = uri.toString();
                String type = "";
                d.executor.execute(() -> deleteAttachment(d, path));
                String currentText = editFragment.getContent();
                String linkToReplace = pendingAudioPath;
                // Removes every Markdown link to the exact path, e.g. with pendingAudioPath
                // rec.m4a the text "[Rec](rec.m4a)" disappears; the path is quoted, so its dots
                // match only dots.
                String modifiedText = Pattern.compile("\\[[^\\[\\r]*?\\]\\(" + Pattern.quote(linkToReplace) + "\\)")
                        .matcher(currentText).replaceAll("");
                editFragment.setContent(modifiedText);
                saveNote("remove-audio", true);
                super.showInformation(getString(R.string.toast_success));
            } catch (Exception e) {
                onError(e.toString());
            }
        } else {
            // Without an opened audio link nothing is deleted.
            onError(getString(R.string.toast_error_intent_null_try_again));
        }
    }

    public void onRecordingCancelled() {
    }

    public void onRecordingStarted() {
    }

    @Override
    public void onPlayAudio(ImportSourceModel audioModel, boolean playing) {
        String audioPath = audioModel.path;

        // Starts or stops the shared playback service for the model's path.
        if (playing) {
            AudioPlayerService.startPlayback(getContext(), audioPath);
        } else {
            AudioPlayerService.stopPlayback(getContext());
        }
    }

    @Override
    public void onOpenEditorToolbar() {

        // Opens the toolbar editor through the navigator's fragment holder with empty arguments.
        FragmentNavigator c = (FragmentNavigator) getComposition().getNavigator().holder;
        Fragment fragment = new EditorToolbarFragment();
        fragment.setArguments(new Bundle());
        c.restoreFragmentByTag(fragment, "editor-toolbar-fragment");
    }

    @Override
    public void onHistoryCleared() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the insets listener on the activity's decor view.
        requireActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
    }

    // Releases the holder's listeners, watchers, adapters and views, then drops the holder and
    // callback, so nothing keeps the destroyed view alive.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NoteEditFragment fragment = editFragment;
        if (fragment != null) {
            if (fragment.drawerListener != null) {
                fragment.drawerListener = null;
            }
            if (fragment.searchView != null) {
                fragment.searchView = null;
            }
            Editor editor = fragment.editor;
            if (editor != null) {
                // The editor's parent and listeners are cleared before the reference is dropped.
                editor.setParent(null);
                fragment.editor.setListener(null);
                fragment.editor.setGestureListener(null);
                Editor currentEditor = fragment.editor;
                TextWatcher primaryWatcher = currentEditor.primaryWatcher;
                if (primaryWatcher != null) {
                    // The primary watcher is removed and cleared; the secondary one is only
                    // removed.
                    currentEditor.removeTextChangedListener(primaryWatcher);
                    currentEditor.primaryWatcher = null;
                }
                Editor sameEditor = fragment.editor;
                TextWatcher secondaryWatcher = sameEditor.secondaryWatcher;
                if (secondaryWatcher != null) {
                    sameEditor.removeTextChangedListener(secondaryWatcher);
                }
                fragment.editor = null;
            }
            CustomTextView viewer = fragment.viewer;
            if (viewer != null) {
                viewer.setParent(null);
                fragment.viewer.setListener(null);
                fragment.viewer.setGestureListener(null);
                fragment.viewer = null;
            }
            RecyclerView backlinksList = fragment.backlinksList;
            if (backlinksList != null) {
                backlinksList.setAdapter(null);
            }
            ButtonGroupAdapter buttonsAdapter = fragment.buttonsAdapter;
            if (buttonsAdapter != null) {
                // An empty list is submitted before the adapter is detached.
                buttonsAdapter.submitList(new ArrayList<>());
                fragment.buttonsList.setAdapter(null);
                fragment.buttonsAdapter = null;
            }
            NoteAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.onReset();
            }
        }

        // Clean up / Release memory and listeners - avoid context leaks
        editFragment = null;
        editorCallback = null;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError(Exception e) {
        Timber.e(e);
        // Logs the exception and shows its message in the error text.
        super.showInformation(String.format(getString(R.string.toast_error), e.getMessage()));
    }

    // Leaves the screen: unhooks link and checkbox handling, stores cursor, scroll, toolbar state
    // and history, saves unsaved text, and drops the listener registrations from onResume.
    @Override
    public void onPause() {
        super.onPause();
        // Cleared here, since onResume sets them again.
        getComposition().getSyncRepository().parserConfig = null;
        getComposition().getSyncRepository().taskToggleListener = null;
        if (editFragment != null && note != null) {
            saveCursorPosition();
            NoteIndexStore host = (NoteIndexStore) requireActivity();
            Long id = note.id;
            View scrollView = editFragment.scrollView;
            // The scroll offsets go to the host for this note id; a hidden scroll view stores {0,
            // 0}.
            host.putIndexes(id, scrollView.getVisibility() == View.VISIBLE
                    ? new int[]{scrollView.getScrollX(), scrollView.getScrollY()} : new int[]{0, 0});
            AppPreferences preferences = prefs;
            long noteId = note.id;
            View currentScrollView = editFragment.scrollView;
            int[] scroll = currentScrollView.getVisibility() == View.VISIBLE
                    ? new int[]{currentScrollView.getScrollX(), currentScrollView.getScrollY()} : new int[]{0, 0};
            // The same offsets are also stored as JSON, e.g. "[0,240]" under "scroll_" plus the
            // note id.
            preferences.putString("scroll_" + noteId, new Gson().toJson(scroll));
            settings.putBoolean(getString(R.string.prefs_note_editor_edit_locked_on_start_key), editFragment.editLocked);
            settings.putBoolean(getString(R.string.prefs_note_editor_show_meta_toolbar_key),
                    editFragment.metaToolbarVisible);
            if (editFragment.isDirty()) {
                // Unsaved text is saved without loading the note back, and the loading state is
                // cleared at once.
                saveNote("onPause", false);
                editFragment.setLoading(false);
            }
            ((SearchQueryHolder) requireActivity())
                    .setSearchQuery(editFragment.searchView.getQuery().toString());
            AppPreferences historyPreferences = prefs;
            HashSet history = editFragment.navigation.history;
            // The navigation history is stored as a JSON array under its preference key.
            String json = new Gson().toJson(history);
            historyPreferences.putString(
                    historyPreferences.context.getString(R.string.prefs_note_fragment_navigation_history_key), json);
        }
        // Removes this fragment from every observable added in onResume.
        for (BaseObservable l : registeredListeners) {
            l.removeListener(this);
        }
    }

    @Override
    public void onSaltFailed(String reqCode) {
        // Continues a PASSWORD decryption once the key store has its key; other request codes are
        // ignored.
        if (reqCode.equals("action-decrypt-content")) {
            getComposition().getUseCases().encryption.noteProcessor.decryptNoteFile(repoModel, note, "PASSWORD", false, reqCode);
        }
    }

    // Saves the editor's text in the background. The flag tells onNoteScanned whether to set the
    // note up again after the rescan.
    @Override
    public void saveNote(String repoUIModel, boolean shouldLoadBackNoteAfter) {
        String targetFileName = editFragment.getFileName();
        AppCompatEditText fileNameInput = editFragment.fileNameInput;
        String fileName = fileNameInput.getText() != null ? fileNameInput.getText().toString() : "";
        // An empty name input shows an error dialog; the save is still queued with the holder's
        // file name.
        if (fileName.length() == 0) {
            super.showNoteDialog(String.format(getString(R.string.fragment_note_error_filename_is_empty), targetFileName),
                    "error");
        }
        editFragment.setLoading(true);

        // Set before the task starts, so the rescan it triggers sees the flag.
        fetchNoteAfter = shouldLoadBackNoteAfter;
        NoteEventSource l = getComposition().getUseCases().notes.fileImporter;
        RepositoryModel repoModel = this.repoModel;
        Note noteRecord = this.note;
        String noteContent = editFragment.getContent();
        String des = repoUIModel;
        // SaveNoteTask reports through the file importer's observable to onNoteChanged.
        l.executor.execute(new SaveNoteTask(l, repoModel, noteRecord, targetFileName, des, noteContent));
    }

    @Override
    public void onShareContent() {
        editFragment.setLoading(true);
        Context k = getContext();
        String o = repoModel.getTitle();
        String content = editFragment.getContent();
        // The note text goes out as plain text, titled with the repository's name.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, o).putExtra(Intent.EXTRA_TEXT, content);
        primaryRegistry.startActivitySafely(Intent.createChooser(share, k.getString(R.string.action_share)));
        editFragment.setLoading(false);
    }

    @Override
    public void onError(String message) {
        // Shows the message and clears the loading indicator.
        super.onMessage(message);
        editFragment.setLoading(false);
    }

    @Override
    public void onTextToSpeech(String text) {
        // Markdown becomes plain text, and any span between two %HEADING% markers is removed
        // before speaking; blank text speaks an empty string.
        String plainText = !EditorTextUtils.isBlank(text)
                ? MarkdownText.toPlainText(text).replaceAll(String.format("%1$s.*?%1$s", "%HEADING%"), "")
                : "";
        Context context = getContext();
        Intent intent = new Intent(context, Text2SpeechService.class);
        intent.setAction("ACTION_SERVICE_TTS_SPEAK");
        intent.putExtra("extra-text", plainText);
        // Speech runs in a foreground service with the speak action.
        ContextCompat.startForegroundService(context, intent);
    }

    // Stores backlinks on the current note and shows them; they are dropped when no note is bound.
    public void onBacklinksLoaded(ArrayList backlinks) {
        Timber.i("got %s backlinks", backlinks.size());
        NoteEditFragment fragment = editFragment;
        Note current = fragment.currentNote;
        if (current != null) {
            current.backlinks = backlinks;
            fragment.backlinksAdapter.submitList(backlinks);
        }
    }

    @Override
    public void onColorPickerDismissed() {
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // The flag and menu change only when search starts or ends; the query always goes to the
        // holder.
        if (query.isEmpty()) {
            searchActive = false;
            requireActivity().invalidateOptionsMenu();
        } else if (!searchActive) {
            searchActive = true;
            requireActivity().invalidateOptionsMenu();
        }
        editFragment.setSearchQuery(query);
    }

    // Finds a note by file name, first next to the current note and then anywhere by original file
    // name, and opens it. A miss offers to create it.
    @Override
    public void loadNoteByName(String fileName) {
        Timber.i("loading filename %s", fileName);
        NoteFolderPresenter h = getComposition().getUseCases().notes.noteEditor;
        NoteDao q = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
        String folder = note.subfolder;
        NoteFolderPresenter.Listener listener = new NoteFolderPresenter.Listener() {
            @Override
            public void onGetNoteSuccess(Note noteRecord) {
                NoteFragment.this.openNote(noteRecord);
            }

            @Override
            public void onNoteLoadFailed(String error) {
                String name = fileName;
                // A leading "/" is dropped, e.g. "/Ideas" becomes "Ideas".
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                boolean contains = name.contains("/");
                NoteFragment fragment = NoteFragment.this;
                // A plain name offers a Create action in a Snackbar; a name with a folder, e.g.
                // "notes/Ideas", only shows an error.
                if (!contains) {
                    Snackbar snackbar = Snackbar.make(fragment.editFragment.root,
                            fragment.getString(R.string.toast_error_inline_link_invalid), 0);
                    String noteName = name;
                    snackbar.setAction("Create", v -> fragment.onCreateNoteFromLink("", noteName));
                    snackbar.show();
                    return;
                }
                fragment.onError(fragment.getString(R.string.toast_error_inline_link_invalid));
            }
        };
        // A name is looked up next to the current note first, then anywhere in the repository.
        h.executor.execute(() -> {
            // The subfolder join is tried first so a note near the current one wins over one
            // elsewhere with the same name.
            Note found = q.findByRelativePath(EditorTextUtils.joinPath(folder, fileName));
            Note byName = found != null ? found : q.findByOrigFilename(fileName);
            h.mainExecutor.execute(() -> {
                if (byName != null) listener.onGetNoteSuccess(byName);
                else listener.onNoteLoadFailed(getString(R.string.toast_error_note_not_found));
            });
        });
    }

    public void onTextAction(String text) {
    }

    public void onAudioPlaying() {
        super.showInformation(getString(R.string.toast_audio_player_playing));
    }

    public void onNoteContentLoaded(String content) {
        editFragment.setLoading(false);
        editFragment.setContent(content);
    }

    // Opens the list for a hot word: authors, drafts, snippets or tags. Authors and tags are
    // counted in the background.
    @Override
    public void onHotWordCaptured(@ShortcutModel.Hotword String hotword) {
        Timber.i("onHotWordCaptured %s", hotword);
        switch (hotword) {
            case "shortcut-author" -> {
                NoteDao authorsDao = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                // All notes are read on executor, and the dialog opens through appSettings; an
                // empty list shows an error.
                executor.execute(() -> {
                    ArrayList<String> authors = collectNames(authorsDao.getAllNotes(), false);
                    appSettings.execute(() -> {
                        if (!authors.isEmpty()) {
                            editFragment.clearOverlay();
                            DialogLauncher.showSearchableListDialog(getChildFragmentManager(), authors, "@", "action-author");
                            return;
                        }
                        NoteFragment.super.showNoteDialog(getString(R.string.toast_error_no_authors), "error");
                        editFragment.setLoading(false);
                    });
                });
            }
            case "shortcut-draft-note" -> {
                // Draft selection returns to onDraftSelected.
                DraftNotesDialogFragment fragment = new DraftNotesDialogFragment();
                fragment.setArguments(new Bundle());
                AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "draft-notes-dialog-fragment");
            }
            case "shortcut-text-snippets" -> {
                editFragment.setLoading(true);
                TextSnippetDao snippetDao = getComposition().getDatabase().getMetaDatabase().getTextSnippetDao();
                // Snippet names are read in the background and shown by onSnippetsLoaded.
                executor.execute(() -> {
                    List<String> snippetNames = snippetDao.getAllNames();
                    appSettings.execute(() -> onSnippetsLoaded(snippetNames));
                });
            }
            case "shortcut-tag" -> {
                NoteDao tagsDao = getComposition().getDatabase().getDatabaseNamed(repoModel.getTitle()).noteDao();
                executor.execute(() -> {
                    ArrayList<String> tags = collectNames(tagsDao.getAllNotes(), true);
                    appSettings.execute(() -> {
                        if (!tags.isEmpty()) {
                            editFragment.clearOverlay();
                            DialogLauncher.showSearchableListDialog(getChildFragmentManager(), tags, "#", "action-tag");
                            return;
                        }
                        NoteFragment.super.showNoteDialog(getString(R.string.toast_error_no_tags), "error");
                        editFragment.setLoading(false);
                    });
                });
            }
        }
    }

    /**
     * The tags (or authors) of the given notes, each with the number of notes carrying it, e.g.
     * "#work (3)", sorted by name. The note columns hold them comma separated.
     */
    public static ArrayList<String> collectNames(List<Note> notes, boolean tags) {
        // Case-insensitive keys merge spellings, e.g. tags "work, home" and "Work" give ["home
        // (1)", "work (2)"]; the first spelling seen is kept.
        java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Note n : notes) {
            String values = tags ? n.tags : n.author;
            // Notes without the column are skipped; empty entries between commas are not counted.
            if (values == null) {
                continue;
            }
            for (String value : values.split(",")) {
                value = value.trim();
                if (!value.isEmpty()) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        // TreeMap order gives the names sorted, each with its count.
        counts.forEach((name, count) -> names.add(name + " (" + count + ")"));
        return names;
    }

    /**
     * Deletes an attachment file of the note (an audio recording) given by its document URI.
     */
    public void deleteAttachment(NoteDeleteManager deleter, String uri) {
        // A missing file counts as deleted; only a failed delete notifies the manager's listeners.
        DocumentFile file = DocumentFiles.fromSingleUri(deleter.context, Uri.parse(uri));
        if (file != null && file.exists() && !file.delete()) {
            deleter.notifyListeners(getString(R.string.toast_error));
        }
    }

    @Override
    public void onInsertImage() {
        Timber.i("Showing image insert dialog");
        IntentLauncher h = this.primaryRegistry;
        // Lets the user pick any number of files of any type; the result comes back as request
        // 110.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        h.startActivityForResultSafely(intent, 110);
    }

    // Shows snippet names in a searchable list; an empty list shows an error dialog.
    public void onSnippetsLoaded(List snippets) {
        editFragment.setLoading(false);
        if (!snippets.isEmpty()) {
            editFragment.clearOverlay();
            ArrayList snippetList = new ArrayList<>(snippets);
            DialogLauncher.showSearchableListDialog(getChildFragmentManager(), snippetList, "", "req-code-show-snippet-dialog");
            return;
        }
        super.showNoteDialog(getString(R.string.fragment_note_error_text_snippets_not_found), "error");
        editFragment.setLoading(false);
    }

    @Override
    public void onIconSelected(String tag, FontTag icon) {
        if (tag.equals("editor-button-insert-icon")) {
            NoteEditFragment fragment = editFragment;
            String alias = String.valueOf(icon.value);
            String iconName = Pattern.compile(" ").matcher(alias).replaceAll("-");
            String markdown = "![](icon://" + iconName + ")";
            fragment.editor.insertAtSelection(markdown);
        }
    }

    @Override
    public void onRevisionSelected(String entry) {
        // The chosen revision text goes in at the cursor.
        editFragment.editor.insertAtSelection(entry);
    }

    @Override
    public void onRename(Note noteRecord) {
        // The id is kept for onEdited, and the dialog starts with the note's original file name.
        renameNoteId = (int) noteRecord.id;
        DialogLauncher.showEditorDialog(getChildFragmentManager(), getString(R.string.action_rename), noteRecord.origFilename,
                true, false, true, 0, REQUEST_CODE_RENAME_NOTE);
    }

    @Override
    public void onShowMoreOptions(Note note) {
        // The note info menu has no entry that calls this.
    }

    @Override
    public void onNetworkAction(String url) {
        // A network action runs as a tapped network link.
        onTextAction(url, "network");
    }

    @Override
    public void onDraftSelected(NoteDraftModel draft) {
        // The chosen draft's text goes in at the cursor, like the other hot-word inserts.
        editFragment.editor.insertAtSelection(draft.path);
    }

    @Override
    public void onShowGallery() {
        GalleryModelsDialogFragment fragment = new GalleryModelsDialogFragment();
        // The repository is passed to the gallery dialog as JSON.
        Bundle bundle = new Bundle();
        bundle.putString("args-repo", new Gson().toJson(repoModel));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "gallery-dialog-dialog");
    }

    @Override
    public void onOpenAudio(ImportSourceModel audioModel) {
        // Opens the audio file with the system player through the file provider.
        primaryRegistry.openLocalFile(getContext().getString(R.string.file_provider), audioModel.path, "audio/*");

    }

}
