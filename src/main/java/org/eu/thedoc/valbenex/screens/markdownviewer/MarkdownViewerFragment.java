/*
 * Shows one document opened by URI in a markdown view, and lets the user share it or import it
 * into a repository. onCreateView reads the file named by the "args-uri" argument into a Note. It
 * hands that Note to a NoteEditFragment view object, which renders it and supplies the root view.
 * While the fragment is resumed, textActionListener is set as the parser config of the shared sync
 * repository, so taps and long presses in the rendered text reach it; onPause removes it. Import
 * first picks a repository in a dialog; onRepoPicked then queues a CopyNoteTask, and its
 * completion arrives in onCopyFinished through the listener registered in onStart.
 */
package org.eu.thedoc.valbenex.screens.markdownviewer;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.markdown.editor.Clipboards;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.plugins.TextActionListener;
import app.notes.CopyNoteTask;
import app.notes.NoteCopier;
import app.notes.MarkdownUtils;
import app.filetypes.FileExtensions;
import spoiler.SpoilerFormatter;
import files.FileNameResolver;
import fragments.FragmentNavigator;
import app.inject.DialogBuilder;
import share.IntentLauncher;
import ui.HostCallbacks;
import app.markdown.spans.MarkdownRenderer;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.note.NoteContract;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;

public class MarkdownViewerFragment extends CompositionFragment implements NoteContract.NoteView, RepoListDialogFragment.RepoSelectionCallback, NoteCopier.NoteCopyListener {
    /**
     * View object built in onCreateView. The title, loading and lifecycle methods all go through
     * it, so none of them may run before onCreateView.
     */
    public NoteEditFragment markdownNoteFragment;

    /**
     * Note filled from the opened URI. When reading fails it keeps whatever fields were set before
     * the failure, and both sharing and importing use it as it is.
     */
    public Note noteModel;

    @Override
    public void setTitle(String title) {
        markdownNoteFragment.setTitle(title);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // True adds the fullscreen flag, hides navigation in sticky immersive mode and disables
        // search; false clears the flag, makes system UI visible again and re-enables search.
        Timber.i("setFullScreen > %s", isLoading);
        markdownNoteFragment.host.setSearchEnabled(!isLoading);
        Window window = requireActivity().getWindow();
        View decorView = window.getDecorView();
        if (isLoading) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {

    }

    /**
     * Opens DraftNotesFragment under the tag "note-drafts-fragment" through the installation
     * holder, which must be a FragmentNavigator or the cast throws ClassCastException.
     */
    @Override
    public void requestStoragePermission() {
        ((FragmentNavigator) getComposition().getInstallation().holder).openFragment(new DraftNotesFragment(), "note-drafts-fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String uri = requireArguments().getString("args-uri");
        DialogBuilder viewFactory = getComposition().getDialogBuilder();
        HostCallbacks host = getComposition().getHostActivity();
        MarkdownRenderer components = getComposition().getSyncRepository();
        // The view object is created before the URI is read, so it exists even when reading fails
        // below.
        markdownNoteFragment = new NoteEditFragment(viewFactory.inflater, container, host, viewFactory.dialogLauncher, components);
        noteModel = new Note();
        try {
            String fileName = FileNameResolver.resolveName(requireContext(), Uri.parse(uri));
            String title = MarkdownUtils.extractNoteTitle(fileName);
            this.noteModel.title = title;
            this.noteModel.origFilename = fileName;
            String content = DocumentFiles.readUriText(getContext(), uri);
            // Files whose name ends with one of DATA_EXTENSIONS are wrapped in a fenced code block
            // so they render verbatim: content "a=1" becomes "```\na=1\n```".
            if (DocumentFiles.endsWithAny(fileName, FileExtensions.DATA_EXTENSIONS)) {
                content = "```" + "\n" + content + "\n" + "```";
            }
            this.noteModel.content = content;
            this.noteModel.uri = String.valueOf(uri);
        } catch (Exception e) {
            Timber.e(e);
            showInformation("Can't read uri");
        }
        markdownNoteFragment.setNote(noteModel);
        markdownNoteFragment.host.setToolbarTitle(noteModel.title);
        markdownNoteFragment.fragmentManager = getParentFragmentManager();
        markdownNoteFragment.load();
        markdownNoteFragment.setLoading(false);
        return markdownNoteFragment.root;
    }

    /**
     * Receives actions from the rendered text: value is the text that was tapped and action names
     * the gesture. Actions not listed are ignored, and the early returns have the same effect as
     * break.
     */
    public final TextActionListener textActionListener = new TextActionListener() {
        @Override
        public void onTextAction(String value, String action) {
            switch (action) {
                case "network":
                    getComposition().getIntentLauncher().openUrl(value);
                    break;
                case "footnote":
                case "heading":
                    // Footnote and heading taps share this branch: both pass the tapped text to
                    // the viewer's search, starting at offset 0.
                    markdownNoteFragment.viewer.search(value, 0, true, false);
                    break;
                case "spoiler-long-press":
                    if (EditorTextUtils.isBlank(value)) {
                        return;
                    }
                    // Only the second capture group of the spoiler pattern is copied, not the
                    // whole spoiler markup; without a match nothing is copied.
                    Matcher matcher = SpoilerFormatter.SPOILER_PATTERN.matcher(value);
                    if (matcher.find()) {
                        Clipboards.copyToClipboard(requireContext(), matcher.group(2), true);
                    }
                    break;
                case "long_press":
                    if (!value.startsWith("http://") &&
                            !value.startsWith("https://")) {
                        break;
                    }
                    Clipboards.copyToClipboard(getContext(), value, false);
                    break;
                case "copy_content":
                    if (EditorTextUtils.isBlank(value)) {
                        return;
                    }
                    Clipboards.copyToClipboard(requireContext(), value, false);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared on pause, so this listener is set on the shared
        // repository only while the fragment is resumed.
        getComposition().getSyncRepository().parserConfig = textActionListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        getComposition().getSyncRepository().parserConfig = null;
        getComposition().getSyncRepository().taskToggleListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both registrations made here are undone in onStop, which keeps them balanced over
        // repeated start and stop cycles.
        markdownNoteFragment.addListener(this);
        markdownNoteFragment.setActive(false);
        Timber.d("calling lockDrawers");
        markdownNoteFragment.host.lockDrawers(true, false);
        markdownNoteFragment.host.setNavigationEnabled(false, true);
        getComposition().getAppComponent().notes.noteActions.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        markdownNoteFragment.removeListener(this);
        getComposition().getAppComponent().notes.noteActions.removeListener(this);

    }

    @Override
    public void onCopyFinished(boolean result) {
        // The same success message is shown whatever the result flag is.
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onRepoPicked(RepositoryModel notebookModel, String path, String action) {
        // Only "action-note-import" is handled, which is the tag that onMenuItemSelected passes to
        // the repository dialog; other actions are ignored.
        switch (action) {
            case "action-note-import":
                NoteCopier noteCopier = getComposition().getAppComponent().notes.noteActions;
                // Queued on the copier's executor with the chosen repository, the target path and
                // the viewed note.
                noteCopier.executor.execute(new CopyNoteTask(noteCopier, notebookModel, path, null, null, noteModel, false));
                break;
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_markdown_viewer, menu);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_file_import) {
            // Nothing is copied here: the repository list opens, and the copy starts only in
            // onRepoPicked.
            DialogLauncher.showRepoListDialog(getChildFragmentManager(), "action-note-import", null);
            return true;
        } else if (itemId == R.id.menu_file_share) {
            try {
                Context context = getContext();
                // Only the last segment of the original filename is kept, so the shared file has
                // the same name as the opened one.
                String name = new File(noteModel.origFilename).getName();
                File path;
                // pick a cache directory that does not exist yet
                do {
                    path = new File(context.getCacheDir(), UUID.randomUUID().toString());
                } while (path.exists());
                path.mkdirs();
                File exportUri = new File(path, name);
                DocumentFiles.writeFile(exportUri, noteModel.content);
                IntentLauncher.instance.shareContentUri(getContext(), DocumentFiles.getFileProviderAuthority(getContext()), Uri.fromFile(exportUri).toString(), "*/*");
            } catch (Exception e) {
                // Any failure, such as a missing filename after a failed read or a null context,
                // is shown as a message, and the item still counts as handled.
                onMessage(e.toString());
            }
            return true;
        }
        // Items not matched above are left to other handlers.
        return false;
    }

    /**
     * Every override from here to the end of the class has an empty body, so these view callbacks
     * do nothing in this viewer.
     */
    @Override
    public void setAudioChecked(ImportSourceModel importSourceModel, boolean isActive) {

    }

    @Override
    public void onAudioSelected(ImportSourceModel importSourceModel) {

    }

    @Override
    public void removeAudio(ImportSourceModel importSourceModel) {

    }

    @Override
    public void setSortOrder(String sortOrder) {

    }

    @Override
    public void clearSearch() {

    }

    @Override
    public void showSnackbar(String message) {

    }

    @Override
    public void updateItem(String repo, boolean deleted) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void importFile(Uri uri) {

    }

    @Override
    public void deleteNote(FileModel noteModel) {

    }

    @Override
    public void setRefreshing(boolean status) {
    }

    @Override
    public void onResult(int langViewId, Object extra) {

    }

    @Override
    public void setTitleText(String titleText) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void openNote(FileModel noteModel) {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void closeSearch() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onPermissionResult(String permission, int[] grantResults) {

    }
}
