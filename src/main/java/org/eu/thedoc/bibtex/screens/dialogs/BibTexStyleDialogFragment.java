/*
 * Shows the CSL style files of a ".styles" folder in a list and lets the user choose, edit, import
 * or save them. onAttach builds the FileTaskHub and registers this fragment with its scan, write,
 * save and create tasks, so it must run before onCreateDialog, which starts the first scan;
 * onDetach unregisters all four. Scan results reach onFilesScanned and fill the adapter, and each
 * completed save or write triggers a rescan so the list stays current. Editor results come back
 * through onEdited and imported files through onActivityResult. The style marked for deletion and
 * its content survive recreation through the saved-state bundle.
 */
package org.eu.thedoc.bibtex.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.base.BaseDialogFragment;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import bibtex.listeners.BibTexStyleAdapter;
import bibtex.listeners.BibTexStyleShowListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import timber.log.Timber;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileTaskHub;
import org.eu.thedoc.basemodule.tasks.files.SaveFileRunnable;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.bibtex.utils.BibTexPreferences;
import org.eu.thedoc.valbenex.R;
import files.FileNameResolver;
import storage.FileItem;

/**
 * Dialog for choosing and managing CSL citation styles
 */
public class BibTexStyleDialogFragment extends BaseDialogFragment<BibTexStyleDialogFragment.StyleImportListener> implements
        EditorDialogFragment.OnEditListener, ScanFilesTask.ScanFilesListener, WriteFileTask.WriteFileListener,
        CreateFileTask.CreateFileListener, SaveFileTask.SaveFileListener {

    /**
     * Repository name from the "args-repo" argument, or "" when absent; it scopes the
     * BibTexPreferences that hold the chosen style.
     */
    public String repoName;
    /**
     * Set only by a row's delete request, and stored as Gson JSON across recreation.
     */
    public FileItem styleToDelete;
    public String contentToDelete;
    public RecyclerView styleList;
    public BibTexStyleAdapter styleAdapter;
    /**
     * Created in onAttach; used by onCreateDialog and by every callback, so it is null before
     * attach.
     */
    public FileTaskHub styleTasks;
    public BibTexPreferences styleSettings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two keys are written only when their values were non-null, so a missing key leaves
        // the field null.
        if (savedInstanceState != null && savedInstanceState.containsKey("args-style-delete")) {
            String styleArg = savedInstanceState.getString("args-style-delete");
            styleToDelete = new Gson().fromJson(styleArg, FileItem.class);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("args-content-delete")) {
            contentToDelete = savedInstanceState.getString("args-content-delete");
        }

        repoName = requireArguments().getString("args-repo", "");
        styleSettings = new BibTexPreferences(requireActivity(), repoName);

        Context ctx = requireContext();
        MaterialAlertDialogBuilder dlgBuilder = new MaterialAlertDialogBuilder(ctx);
        View styleView = getLayoutInflater().inflate(R.layout.dialog_styles, null);
        styleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        styleList = styleView.findViewById(R.id.recycler_view);
        styleList.setLayoutManager(new LinearLayoutManager(ctx));

        // A value of 1 is DividerItemDecoration.VERTICAL, which draws a rule between stacked rows.
        DividerItemDecoration ruleDivider = new DividerItemDecoration(requireContext(), 1);
        styleList.addItemDecoration(ruleDivider);

        styleAdapter = new BibTexStyleAdapter(getLayoutInflater(), new BibTexStyleDialogHost(this) {

            @Override
            public void onRequestEdit(FileItem style) {
                // The request code routes the edited text back to onEdited; the style's title is
                // its file name, as set in onFilesScanned.
                EditorDialogFragment editorDialog = EditorDialogFragment.newInstance(style.getTitle(), style.getContent(), false, false, false, 0, "req-code-style-edit");
                editorDialog.show(requireActivity().getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onRequestDelete(FileItem style) {
                // This only records the style; nothing is removed from storage here.
                styleToDelete = style;
            }

            @Override
            public void onRequestChose(String csl) {
                // The chosen style's file name goes straight to the host's StyleImportListener.
                listener.onStyleImported(csl);
            }
        });

        // The scan results arrive in onFilesScanned, which fills this adapter.
        styleTasks.scanTask.scanFiles(true);
        styleList.setAdapter(styleAdapter);
        styleList.setLayoutManager(new LinearLayoutManager(ctx));

        // The key is the preferences name plus "-csl-style"; with nothing saved the mark falls on
        // "apa.csl". The adapter is redrawn only when its mark differs from this value.
        String selectedCsl = styleSettings.preferences.getString(styleSettings.name + "-csl-style", "apa.csl");
        if (!styleAdapter.selectedStyle.equals(selectedCsl)) {
            styleAdapter.selectedStyle = selectedCsl;
            styleAdapter.notifyDataSetChanged();
        }

        // No click handlers are set on the three buttons here; BibTexStyleShowListener receives
        // this fragment once the dialog is shown.
        dlgBuilder.setPositiveButton(R.string.dialog_style_import, null);
        MaterialAlertDialogBuilder params = dlgBuilder;
        params.setNeutralButton(R.string.dialog_style_download, null);
        dlgBuilder.setNegativeButton(R.string.dialog_style_reset, null);
        params.setView(styleView);

        Dialog dialog = dlgBuilder.create();
        dialog.setOnShowListener(new BibTexStyleShowListener(this));
        return dialog;
    }

    @Override
    public void onEdited(String fileName, String content, String requestCode) {
        // Editor results with any other request code are ignored.
        if (requestCode.equals("req-code-style-edit")) {
            SaveFileTask saveTask = styleTasks.saveTask;
            FileItem style = new FileItem(fileName, content);
            // The edited text is written back under the same file name on the save task's executor
            // rather than on the UI thread.
            saveTask.executor.execute(new SaveFileRunnable(saveTask, fileName, style));
        }
    }

    @Override
    public void onFilesScanned(ArrayList files) {
        // The scan drops extensions from titles; a style is chosen, marked and saved by its file
        // name, so the title is the file name again.
        for (Object file : files) {
            ((FileItem) file).setTitle(((FileItem) file).getUri().getLastPathSegment());
        }
        // The list is replaced with the titles rewritten above.
        styleAdapter.submitList(files);
    }

    @Override
    public void onSaved() {
        // Show saved toast
        showInfoMessage(getString(R.string.toast_success));
        // The rescan makes the list show the content just saved.
        styleTasks.scanTask.scanFiles(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hub works on the ".styles" folder; each listener added here is removed in onDetach,
        // keeping registration paired with attachment.
        styleTasks = new FileTaskHub(context, ".styles");
        styleTasks.scanTask.addListener(this);
        styleTasks.writeTask.addListener(this);
        styleTasks.saveTask.addListener(this);
        styleTasks.createTask.addListener(this);
    }

    @Override
    public void onNameChosen(String action) {
        // Show toast
        showInfoMessage(getString(R.string.toast_success));
        // Reload list
        styleTasks.scanTask.scanFiles(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        styleTasks.scanTask.removeListener(this);
        styleTasks.writeTask.removeListener(this);
        styleTasks.saveTask.removeListener(this);
        styleTasks.createTask.removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent ends handling with no message.
        if (requestCode == 987) {
            if (intent == null) {
                return;
            }
            Uri namespaceUri = intent.getData();
            try {
                Context ctx = requireContext();
                String fileName = FileNameResolver.resolveName(ctx, namespaceUri);
                // Only a file whose extension matches the CSL format is read; any other selection
                // gets an "Invalid File Selected" error toast.
                if (DocumentFiles.getExtension(fileName).equals(ArchiveFormat.CSL.extension)) {
                    String data = DocumentFiles.readUriText(requireContext(), namespaceUri.toString());
                    // An empty file is rejected, so no blank style is written.
                    if (!data.isEmpty()) {
                        String name = FileNameResolver.resolveName(ctx, namespaceUri);
                        FileItem newFile = new FileItem(name, data);
                        // When the write finishes, onWritten shows a toast and rescans.
                        styleTasks.writeTask.writeFile(newFile);
                    } else {
                        showToastMessage("Selected File Empty", "error");
                    }
                } else {
                    showToastMessage("Invalid File Selected", "error");
                }
            } catch (Exception e) {
                Timber.e(e);
                String message = e.toString();
                showToastMessage(message, "error");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // Only non-null values are stored, matching the containsKey checks in onCreateDialog.
        if (this.styleToDelete != null) {
            String style = new Gson().toJson(this.styleToDelete);
            savedState.putString("args-style-delete", style);
        }
        if (this.contentToDelete != null) {
            savedState.putString("args-content-delete", this.contentToDelete);
        }
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onWritten() {
        // Show saved toast
        showInfoMessage(getString(R.string.toast_success));
        styleTasks.scanTask.scanFiles(true);
    }

    /**
     * The style list's row actions; rows reach the dialog through outer.
     */
    public abstract static class BibTexStyleDialogHost {
        /**
         * The fragment that owns the list, reached by the row actions.
         */
        public final BibTexStyleDialogFragment outer;

        public BibTexStyleDialogHost(BibTexStyleDialogFragment outer) {
            this.outer = outer;
        }

        public abstract void onRequestEdit(FileItem style);

        public abstract void onRequestDelete(FileItem style);

        public abstract void onRequestChose(String csl);
    }

    /**
     * Implemented by the host, which receives the file name of the style chosen in the list.
     */
    public interface StyleImportListener {

        void onStyleImported(String styleFile);
    }
}
