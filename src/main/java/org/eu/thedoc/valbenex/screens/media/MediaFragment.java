/*
 * Gallery screen that lists a repository's media files, with search, filters and actions on each
 * item. onCreateView builds a MediaScreen view and takes shared parts from the app composition:
 * the search state, a rename task and a delete manager whose executors run the background work.
 * All filter criteria sit in one SearchCriteria object. applyFilter pushes that object into an
 * activity-scoped view model, which outlives the fragment's view, and into the search state's live
 * data. Item actions open dialogs whose answers come back through the callbacks here: rename
 * through onEdited, delete through DeleteConfirmedListener, audio through onUriSelected. Several
 * methods dereference notebookModel, so it must be set before they run.
 */
package org.eu.thedoc.valbenex.screens.media;

import com.google.gson.Gson;

import timber.log.Timber;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import app.markdown.editor.AndroidUtils;
import app.markdown.editor.Clipboards;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;
import app.media.DeleteConfirmedListener;
import app.media.MediaQueryViewModelProvider;
import app.media.DecryptMediaTask;
import app.media.MediaFragmentObserver;
import app.media.MediaPrefsListener;
import app.repo.scan.FileRenameTask;
import app.repo.scan.ImageDeleteTask;
import app.repo.scan.NoteDeleteManager;
import app.repo.scan.NoteRenameTask;
import app.repo.scan.SearchCriteria;
import app.repo.scan.SearchState;
import app.sync.RepositoryViewModel;
import app.inject.DialogBuilder;
import ui.HostCallbacks;

import java.util.List;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MediaBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListFromIDsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanGalleryService;

public class MediaFragment extends CompositionFragment implements MediaPresenter.MediaView, NoteDeleteManager.DeleteListener, MediaBottomSheetDialogFragment.MediaActionListener, FileRenameTask.RenameCallback, NoteModelsListFromIDsDialogFragment.NoteSelectionListener, AudioPlayerDialogFragment.AudioPlayerListener, EditorDialogFragment.OnEditListener {

    public DialogLauncher dialogHelper;
    /**
     * Shared rename task from the media components; its executor also runs NoteRenameTask.
     */
    public FileRenameTask mediaController;
    public MediaScreen mediaView;
    public SearchState mediaTransactions;
    /**
     * Shared delete manager; its executor runs both deletes and decryption.
     */
    public NoteDeleteManager noteDraftController;
    public MediaQueryViewModelProvider filterViewModel;
    public RepositoryViewModel repoViewModel;
    /**
     * Audio item last opened by onClick; onUriSelected reads it.
     */
    public FileModel audioModel;
    /**
     * Item being renamed. onRename sets it, onDone and showError clear it, and it is saved as JSON
     * when the state is saved.
     */
    public FileModel selectedModel;
    /**
     * Repository whose media is shown. onRefresh, onShowAssociatedNotes, onEdited and onDeleted
     * call methods on it, so it must be set first.
     */
    public RepositoryModel notebookModel;
    /**
     * Key under which selectedModel is stored as Gson JSON in the saved state.
     */
    private final static String BUNDLE_ARGS_SELECTED_MODEL = "args-selected-model";
    /**
     * Single filter object that the filter callbacks change in place and that applyFilter
     * publishes.
     */
    public SearchCriteria mediaFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBuilder viewFactory = getComposition().getViewFactory();
        HostCallbacks host = getComposition().getHostActivity();
        mediaView = new MediaScreen(viewFactory.inflater, container, host);
        dialogHelper = getComposition().fragmentComponents.getDialog();
        mediaTransactions = getComposition().getAppComponent().mediaComponents.searchState;
        mediaController = getComposition().getAppComponent().mediaComponents.renameTask;
        noteDraftController = getComposition().getAppComponent().mediaComponents.deleteManager;
        // Both view models are scoped to the activity, so the filter and the repository data
        // outlive this fragment's view.
        filterViewModel = new ViewModelProvider(requireActivity()).get(MediaQueryViewModelProvider.class);
        repoViewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        return mediaView.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mediaView.host.setTitle(getString(R.string.action_nav_gallery));
        // Reuses the filter kept in the activity view model if there is one, so a recreated
        // fragment keeps the user's filter; otherwise it starts with a new, empty one.
        if ((mediaFilter = filterViewModel.liveData.getValue()) == null) {
            mediaFilter = new SearchCriteria();
        }
        // Restores the item whose rename was pending, so a rename confirmed after recreation still
        // has a target.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_ARGS_SELECTED_MODEL)) {
            selectedModel = new Gson().fromJson(savedInstanceState.getString(BUNDLE_ARGS_SELECTED_MODEL), FileModel.class);
        }
        // The observer is tied to the view lifecycle, so it stops receiving updates once the view
        // is destroyed.
        repoViewModel.liveData.observe(getViewLifecycleOwner(), new MediaFragmentObserver(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        SwipeRefreshLayout swipeRefreshLayout = mediaView.swipeRefresh;
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new MediaPrefsListener(mediaView));
        // The refresh listener set above is removed in onStop, which also disables the gesture and
        // stops any spinner.
        registerListeners(List.of(mediaView, mediaController, noteDraftController));
        mediaView.host.setLoadingState(true, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        SwipeRefreshLayout swipeRefreshLayout = mediaView.swipeRefresh;
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (selectedModel != null) {
            outState.putString(BUNDLE_ARGS_SELECTED_MODEL, new Gson().toJson(selectedModel));
        }
    }

    @Override
    public boolean isOpen() {
        // Undoes one step per call and reports whether it consumed the call. First a non-empty
        // query is cleared and the search view collapsed. On a later call, a filter that isBlank()
        // rejects is reset and applied again. Only when both are clear does it return false.
        if (!mediaView.searchView.getQuery().toString().isEmpty()) {
            mediaView.searchView.setQuery("", true);
            mediaView.searchView.setIconified(true);
            return true;
        }
        Timber.i("query%s, type %s unused %s", mediaFilter.name, mediaFilter.text, mediaFilter.unused);
        if (!mediaFilter.isBlank()) {
            mediaFilter.name = "";
            mediaFilter.text = "";
            mediaFilter.size = 0;
            mediaFilter.unused = false;
            applyFilter();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Starts a rescan of the current repository's gallery; throws NullPointerException if
        // notebookModel is unset.
        ScanGalleryService.startScan(getContext(), notebookModel.getTitle());
    }

    @Override
    public void onClick(FileModel model) {
        Timber.i("model > name:%s, path: %s, subFolder: %s", model.mimeType, model.uid, model.uri);
        // Images open in the gallery viewer as a one-item list at index 0. Audio items open the
        // player dialog and are remembered for onUriSelected. Anything else goes to openLocalFile
        // with the file provider authority. A null type throws here.
        if (model.type.equals("image")) {
            getComposition().getDrawerController().openGallery(List.of(model.uid), 0);
        } else if (model.type.equals("audio")) {
            audioModel = model;
            dialogHelper.showAudioPlayerDialog(getChildFragmentManager(), model.mimeType, Uri.parse(model.uid));
        } else {
            getComposition().getIntentLauncher().openLocalFile(getContext().getString(R.string.file_provider), model.uid, "");
        }
        // The item's mimeType is shown as a message after every click, whatever branch ran.
        showInformation(model.mimeType +"");
    }

    @Override
    public void onLongClick(FileModel model) {
        MediaBottomSheetDialogFragment fragment = new MediaBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The whole model travels to the bottom sheet as JSON under "args-model".
        bundle.putString("args-model", new Gson().toJson(model));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "media-dialog");
    }

    /**
     * An encrypted image is decrypted off the main thread and its row redrawn with the bytes.
     */
    @Override
    public void onDecryptRequest(FileModel model, int position) {
        noteDraftController.executor.execute(new DecryptMediaTask(this, model, position));
    }

    @Override
    public void onSearch(String query) {
        mediaFilter.name = query;
        applyFilter();
    }

    @Override
    public void onFilterSize(long query) {
        mediaFilter.size = query;
        applyFilter();
    }

    @Override
    public void onFilterUnused() {
        // Each call flips the flag: false becomes true, and the next call sets it back.
        mediaFilter.unused = !mediaFilter.unused;
        applyFilter();
    }

    @Override
    public void onFilter(String type) {
        mediaFilter.text = type;
        applyFilter();
    }

    public void applyFilter() {
        // Both targets receive the same object, so later in-place changes to mediaFilter are seen
        // through both.
        filterViewModel.setValue(mediaFilter);
        mediaTransactions.filterLiveData.setValue(mediaFilter);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_media_show_unused) {
            onFilterUnused();
            // The icon follows the flag after the toggle: true shows ic_image_unused and false
            // shows ic_image_insert.
            item.setIcon(!mediaFilter.unused ? R.drawable.ic_image_insert : R.drawable.ic_image_unused);
        } else {
            // Other items are not handled here; returning false leaves them to other handlers.
            return false;
        }
        return true;
    }


    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_media, menu);
        MenuItem item = menu.findItem(R.id.menu_media_delete_unused);
        // The delete-unused entry is inflated with the menu but always hidden.
        item.setVisible(false);
    }

    @Override
    public void onShowAssociatedNotes(FileModel model) {
        String repo = notebookModel.getTitle();
        NoteModelsListFromIDsDialogFragment fragment = new NoteModelsListFromIDsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-repo", repo);
        bundle.putString("args-action", "action-list-associated-notes");
        // The backlink ids go to the dialog as a JSON list, together with the repository title and
        // the action tag.
        bundle.putString("args-note-ids", new Gson().toJson(model.backlinkIds));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "note-models-list-from-ids-fragment");
    }

    @Override
    public void onUriSelected(Uri uri) {
        // This only acts when an audio item was opened first through onClick. Otherwise an error
        // message asks to try again.
        if (audioModel != null) {
            // Queues an ImageDeleteTask for the remembered item. audioModel is not reset, so
            // repeated calls act on the same item.
            noteDraftController.executor.execute(new ImageDeleteTask(noteDraftController, audioModel, notebookModel));
        } else {
            onMessage(getString(R.string.toast_error_intent_null_try_again));
        }
    }

    @Override
    public void onRename(FileModel model) {
        selectedModel = model;
        // The dialog gets the item's mimeType and the request code that onEdited matches.
        DialogLauncher.showEditorDialog(getChildFragmentManager(), getString(R.string.action_rename), model.mimeType, true, false, true, 0, "request-code-rename-note");
    }

    @Override
    public void onDelete(FileModel model) {
        // Nothing is deleted here; the answer is handled by a DeleteConfirmedListener built with
        // this fragment and the model.
        dialogHelper.showAlertDialog(getContext(),
                getString(R.string.dialog_title_confirm),
                "Delete " + model.mimeType,
                getString(R.string.action_delete),
                getString(R.string.dialog_btn_no),
                new DeleteConfirmedListener(this, model));
    }

    @Override
    public void onCopyLink(FileModel model) {
        // Builds a markdown link to uri/mimeType, and names ending in an image extension get image
        // syntax instead. With mimeType "a.png" and uri "media", the result is "![](media/a.png)"
        // when the name matches imageExtensions, and "[a.png](media/a.png)" otherwise.
        String clip = "[" + model.mimeType + "]" + "(" + model.uri + "/" + model.mimeType + ")";
        if (DocumentFiles.endsWithAny(model.mimeType, RegexPatterns.imageExtensions)) {
            clip = "![]" + "(" + model.uri + "/" + model.mimeType + ")";
        }
        Clipboards.copyToClipboard(getContext(), clip, false);
    }

    @Override
    public void showError(String message) {
        onMessage(message);
        // A failure clears the pending rename target, just as onDone does after success.
        selectedModel = null;
    }

    @Override
    public void onEdited(String value, String mediaName, String action) {
        // Only the rename request code is handled. The new name arrives in mediaName, and the task
        // gets the image DAO of the repository database looked up by the repository title.
        if (action.equals("request-code-rename-note")) {
            if (selectedModel != null) {
                mediaController.executor.execute(new NoteRenameTask(mediaController, mediaName, notebookModel, selectedModel,
                        getComposition().getNoteRepository().getDatabaseNamed(notebookModel.getTitle()).imageDao()));
            } else {
                // A null selectedModel means no rename is pending, for example after showError
                // reset it, so only a message is shown.
                showInformation("Media null");
            }
        }
    }

    @Override
    public void onNoteSelected(Note model) {
        showInformation(model.title);
        getComposition().getDrawerController().openNote(model.id, false);
    }

    @Override
    public void onDone() {
        showInformation(getString(R.string.toast_success));
        selectedModel = null;
    }

    @Override
    public void onDeleted(FileModel model) {
        showInformation(getString(R.string.toast_success));
        // After a successful delete, the gallery is rescanned so the deleted file leaves the list.
        ScanGalleryService.startScan(getContext(), notebookModel.getTitle());
    }
}
