/*
 * Shows recycle bin entries in a list and lets the user open, delete or restore each one.
 * onCreateView builds the layout and helpers, and onStart registers this fragment with the layout,
 * loader, presenter, restore helper and copier so their callbacks land here until onStop. A
 * restore runs TrashInfoParser on restoreHelper's executor; onTrashInfoParsed then starts a
 * CopyOrResolveTask into selectedFolder, and a copy reported under "request-copy-bin-file" reloads
 * the bin and rescans that folder. A delete removes the entry and its info file off the main
 * thread, then posts a task to the presenter's main executor.
 */
package org.eu.thedoc.valbenex.screens.recyclebin;

import com.google.gson.Gson;

import android.net.Uri;
import androidx.documentfile.provider.DocumentFile;
import app.markdown.editor.ArchiveFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.attachment.AttachmentManager;
import app.attachment.CopyOrResolveTask;
import app.markdown.editor.DocumentFiles;
import app.recyclebin.ConfirmDeleteCallback;
import app.recyclebin.FragmentResultObserver;
import app.recyclebin.MediaAdapter;
import app.callbacks.BackgroundTask;
import ui.HostCallbacks;

import java.util.ArrayList;
import java.util.List;

import recyclebin.RecycleBinComponents;
import recyclebin.RecycleBinLoader;
import recyclebin.RecycleBinPresenter;
import recyclebin.TrashInfoParser;
import recyclebin.TrashInfoPresenter;


import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.BinBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;

import app.sync.RepositoryViewModel;

import timber.log.Timber;

public class BinFragment extends CompositionFragment implements BinPresenter.BinView,
        RecycleBinLoader.Callback, RecycleBinPresenter.Callback,
        BinBottomSheetDialogFragment.BinActionListener, TrashInfoPresenter.Callback,
        AttachmentManager.Listener {
    public BinLayout binLayout;
    public RecycleBinComponents binController;
    public AttachmentManager fileCopier;
    public TrashInfoPresenter restoreHelper;
    /**
     * Target repository for restores and for the reload after a copy; onMediaCopied skips the
     * reload and scan when it is null.
     */
    public RepositoryModel selectedFolder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HostCallbacks callbacks = getComposition().getHostActivity();
        binLayout = new BinLayout(getComposition().getLayoutInflater(), container, callbacks);

        binController = getComposition().getNoteStorage().recycleBinComponents;

        // Copies restored files back into a repository. Its listener is added in onStart and removed in
        // onStop.
        fileCopier = new AttachmentManager(requireContext(), getComposition().app.getSettingsPreferences());
        restoreHelper = new TrashInfoPresenter();

        binLayout.host.setTitle(getString(R.string.action_nav_recycle_bin));

        getParentFragmentManager();

        RepositoryViewModel repositoryViewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        // The observer is bound to the view lifecycle, so repository updates stop arriving once
        // the view is destroyed.
        repositoryViewModel.liveData.observe(getViewLifecycleOwner(), new FragmentResultObserver(0, this));
        return binLayout.rootView;
    }

    @Override
    public void onBinEmptied() {
        showInformation(getString(R.string.toast_success));
        // After the bin is emptied, the list is cleared and the delete-all button is hidden
        // because nothing is left to delete.
        binLayout.adapter.submitList(new ArrayList<>());
        binLayout.fab.setVisibility(View.GONE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every listener added here is removed in onStop. Keep the two lists matching so callbacks
        // stop reaching this fragment once onStop has run.
        binLayout.addListener(this);
        binController.loader.addListener(this);
        binController.presenter.addListener(this);
        restoreHelper.addListener(this);
        fileCopier.addListener(this);
        HostCallbacks host = binLayout.host;
        // Loading is turned on here; it is not turned off anywhere in this class.
        host.setLoadingState(true, true);
        host.setBackVisible(false);
    }

    @Override
    public void onItemsLoaded(ArrayList<NoteFileModel> models) {
        Timber.i("got %s models", models.size());
        MediaAdapter adapter = binLayout.adapter;
        adapter.submitList(models);
        // the delete-all button is only shown while the bin has entries
        boolean empty = models.isEmpty();
        binLayout.fab.setVisibility(!empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEntryRemoved(NoteFileModel model) {
        MediaAdapter adapter = binLayout.adapter;
        // Works on a copy of the current list and submits that copy as a new list.
        ArrayList<NoteFileModel> models = new ArrayList<>(adapter.getCurrentList());
        // The lookup relies on NoteFileModel equality. If the model is not found, the list stays
        // unchanged, but the button is still updated. For example, removing the only entry leaves
        // an empty list, so the button is hidden.
        int index = models.indexOf(model);
        if (index >= 0) {
            models.remove(index);
            adapter.submitList(models);
        }
        boolean empty = models.isEmpty();
        binLayout.fab.setVisibility(!empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        binLayout.removeListener(this);
        binController.loader.removeListener(this);
        binController.presenter.removeListener(this);
        restoreHelper.removeListener(this);
        fileCopier.removeListener(this);
    }


    @Override
    public void onMediaCopied(AttachmentManager.CopyResult file, String tag) {
        // Only "request-copy-bin-file" is handled; copies reported under any other tag are
        // ignored.
        switch (tag) {
            case "request-copy-bin-file": {
                showInformation(getString(R.string.toast_success));
                RepositoryModel repositoryModel = selectedFolder;
                if (null != repositoryModel) {
                    ListenerRegistry loader = binController.loader;
                    // Reloads the bin contents for the folder on the loader's own executor.
                    loader.executor.execute(new BackgroundTask(2, loader, repositoryModel));
                    ScanNotesService.startScan(requireContext(), selectedFolder.getTitle());
                }
                break;
            }
        }
    }

    @Override
    public void onModelClick(NoteFileModel model) {
        // The entry type picks the action: "note" shows its text, "image" opens the gallery at
        // index 0, and anything else is handed to an external viewer through the file provider.
        if (model.type.equals("note")) {
            // The note's text is read off the main thread and shown in a text dialog.
            executor.execute(() -> {
                try {
                    String content = DocumentFiles.readUriText(requireContext(), model.uri);
                    // The dialog, or the error message below, is passed to appSettings rather than
                    // shown from the background thread.
                    appSettings.execute(() -> DialogLauncher.showTextDialog(getParentFragmentManager(), model.displayName, content));
                } catch (Exception e) {
                    // Any failure while reading is shown to the user as the exception's text.
                    appSettings.execute(() -> onMessage(e.toString()));
                }
            });
        }
        else {
            if (model.type.equals("image")) {
                getComposition().getDrawerController().openGallery(List.of(model.uri), 0);
            }
            else {
                String authority = requireContext().getString(R.string.file_provider);
                getComposition().getIntentLauncher().openLocalFile(authority, model.uri, "");
                showInformation("" + model.displayName);
            }
        }
    }

    @Override
    public void onDeleteAllClick() {
        DialogLauncher dialog = getComposition().fragmentComponents.getDialog();
        // Nothing is deleted here; ConfirmDeleteCallback receives the user's choice.
        dialog.showAlertDialog(requireContext(),
                        getString(R.string.dialog_title_confirm),
                        getString(R.string.fragment_recycle_bin_confirmation_delete_all_recycle_bin_files),
                        getString(R.string.action_delete),
                        getString(R.string.dialog_btn_cancel),
                        new ConfirmDeleteCallback(this));
    }

    @Override
    public void onDelete(NoteFileModel model) {
        RecycleBinPresenter presenter = binController.presenter;
        // The loader's folder is read before the task is queued and is used to find the matching
        // info file.
        DocumentFile infoFolder = binController.loader.folder;
        presenter.executor.execute(() -> {
            DocumentFile trash = DocumentFiles.fromSingleUri(presenter.context, Uri.parse(model.uri));
            // The trash info file is handled only when the entry itself is deleted. A missing info
            // file is not an error; otherwise nothing is removed and an error names the entry.
            if (trash != null && trash.delete()) {
                Timber.i("> deleted file: %s", model.uri);
                // The info file is looked up by a child name built from model.mimeType, a dot and
                // the TRASH_INFO extension; a null folder skips this step.
                DocumentFile info = infoFolder == null ? null : DocumentFiles.getChild(presenter.context,
                        infoFolder.getUri(), model.mimeType + "." + ArchiveFormat.TRASH_INFO.extension);
                if (info != null && info.exists() && !info.delete()) {
                    Timber.w("Failed to delete trash info file: %s", info.getUri());
                }
                // A failed info-file delete is only logged, and the entry is still reported as
                // removed.
                presenter.mainExecutor.execute(new app.tasks.BackgroundTask(1, presenter, model));
            } else {
                // The error goes to the presenter's listeners, and the list stays unchanged.
                presenter.notifyListeners("Can't delete " + model.displayName);
            }
        });
    }

    @Override
    public void onRestore(NoteFileModel model) {
        TrashInfoPresenter presenter = restoreHelper;
        // Parsing runs off the main thread using selectedFolder; the result comes back through
        // onTrashInfoParsed.
        presenter.executor.execute(new TrashInfoParser(presenter, requireContext(), selectedFolder, model));
    }

    @Override
    public void onTrashInfoParsed(String originalUri, String restorePath, String itemName) {
        // Copies the trashed file from its URI into selectedFolder under itemName at restorePath.
        fileCopier.executor.execute(new CopyOrResolveTask(fileCopier, Uri.parse(originalUri), selectedFolder, itemName, restorePath, 0));
    }

    @Override
    public void onUrisImported(String forWhat, ArrayList<AttachmentManager.CopyResult> uris) {
        // Each result is passed on with the same tag, so a batch of three copies shows the success
        // message three times and starts three reloads and scans.
        for (AttachmentManager.CopyResult u : uris) {
            onMediaCopied(u, forWhat);
        }
    }

    @Override
    public void showBottomSheet(NoteFileModel model) {
        FragmentManager manager = getChildFragmentManager();
        BinBottomSheetDialogFragment fragment = new BinBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The model is serialized to JSON under "args-model" because Bundle arguments cannot hold
        // the object itself.
        bundle.putString("args-model", new Gson().toJson(model));
        fragment.setArguments(bundle);
        fragment.show(manager, "bin-bottom-sheet-dialog");
    }
}
