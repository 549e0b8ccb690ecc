/*
 * Lists the files that a scan of a given directory finds with the regex argument, and reports the
 * one tapped. onAttach builds the scanning task from the stored path and registers this fragment
 * as its listener. onCreateDialog sets up the list and starts the scan on the task's executor, and
 * onFilesScanned fills the adapter. A tap dismisses the dialog and passes the item and request
 * code to the caller's listener, and onDetach unregisters from the task.
 */
package org.eu.thedoc.basemodule.screens.dialogs;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import notes.ui.NotesAdapter;

import app.ui.base.BaseDialogFragment;

import java.io.File;
import java.util.ArrayList;

import storage.FileItem;

import org.eu.thedoc.basemodule.tasks.files.ScanFilesRunnable;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.valbenex.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FileListDialogFragment extends BaseDialogFragment<FileListDialogFragment.OnFileSelectListener> implements ScanFilesTask.ScanFilesListener  {
    /**
     * Only the file's path is stored; onAttach rebuilds a File from it, so file must not be null.
     */
    public static FileListDialogFragment newInstance(String title, String fileRegex, File file, String reqCode) {
        Bundle bundle = new Bundle();
        bundle.putString("args-title", title);
        bundle.putString("args-uri", file.getPath());
        bundle.putString("args-regex", fileRegex);
        bundle.putString("args-req-code", reqCode);
        FileListDialogFragment fileListDialogFragment = new FileListDialogFragment();
        fileListDialogFragment.setArguments(bundle);
        return fileListDialogFragment;
    }

    /**
     * Created in onCreateDialog ahead of the scan that later feeds it through onFilesScanned.
     */
    public NotesAdapter adapter;
    /**
     * Replaced with a new task each time the fragment attaches.
     */
    public ScanFilesTask loader;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = this.requireArguments().getString("args-title");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        builder.setTitle(title);
        View dView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_generic_with_recycler_view, null);
        builder.setView(dView);
        RecyclerView recyclerView = dView.findViewById(R.id.dialog_generic_recyclerView);
        adapter = new NotesAdapter(LayoutInflater.from(requireContext()), false, new NotesAdapter.NoteListener() {
            @Override
            public void onNoteClick(FileItem fileItem) {
                // Only the plain click is handled: it closes the dialog first, then sends the item
                // with the request code. Menu clicks do nothing and long clicks return false.
                dismiss();
                listener.onFileSelected(fileItem, requireArguments().getString("args-req-code"));
            }

            @Override
            public void onNoteMenuClick(View view, FileItem fileItem) {

            }

            @Override
            public boolean onNoteLongClick(FileItem fileItem) {
                return false;
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Relies on onAttach having created loader before the dialog is built. The scan runs on the
        // loader's executor, and results arrive in onFilesScanned.
        loader.executor.execute(new ScanFilesRunnable(loader,requireArguments().getString("args-regex"),true));
        // No buttons are added, so the dialog ends through an item tap or the usual cancel.
        AlertDialog alertDialog = builder.create();
        BaseDialogFragment.setAdjustResize(alertDialog);
        return alertDialog;
    }

    @Override
    public final void onFilesScanned(ArrayList fileItems) {
        // The raw list goes to the adapter as received, after its size is logged.
        Timber.i("onGetAllFilesSuccess %s", fileItems.size());
        adapter.submitList(fileItems);
    }

    /**
     * The loader is created and this fragment registered with it here, ahead of onCreateDialog starting the
     * scan.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        String uri = requireArguments().getString("args-uri");
        loader = new ScanFilesTask(context,new File(uri));
        loader.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Skips unregistering when onAttach never created the task.
        if (loader != null) {
            loader.removeListener(this);
        }
    }

    public interface OnFileSelectListener {
        void onFileSelected(FileItem file, String reqCode);
    }


}
