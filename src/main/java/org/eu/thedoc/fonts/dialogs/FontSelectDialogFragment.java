/*
 * Lists the font files in the app's private .fonts folder and lets the user pick one for the
 * setting named by the key-args argument. onAttach makes sure the folder exists and registers this
 * fragment with a ScanFilesTask. onCreateDialog then starts a scan, and its result arrives in
 * onFilesScanned, which fills the adapter. A file picked through activity result code 1 is copied
 * into the same folder and the folder is scanned again. Row handling goes to FontListAdapter and
 * dialog showing to FontDialogShowListener, and both get the prefs and the key.
 */
package org.eu.thedoc.fonts.dialogs;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialogFragment;
import fontpicker.FontDialogShowListener;
import fontpicker.FontListAdapter;
import app.markdown.editor.DocumentFiles;
import storage.FileItem;
import files.FileNameResolver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.fonts.utils.FontPrefs;
import org.eu.thedoc.valbenex.R;

public class FontSelectDialogFragment
        extends BaseDialogFragment<FontSelectDialogFragment.ImportListener>
        implements ScanFilesTask.ScanFilesListener {

    /**
     * Assigned in onAttach, which runs before onCreateDialog, so the scan call there finds it set;
     * it is also used to unregister in onDestroy.
     */
    public ScanFilesTask task;
    public FontListAdapter adapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Key of the setting being chosen; both the row listener and the show listener receive it.
        String prefKey = requireArguments().getString("key-args");
        FontPrefs prefs = new FontPrefs(requireContext());
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        MaterialAlertDialogBuilder params = dialog;
        params.setTitle("Font");
        View layout = getLayoutInflater().inflate(R.layout.dialog_font_select, null);
        params.setView(layout);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);

        adapter = new FontListAdapter(getLayoutInflater(), new Listener(this, prefs, prefKey));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        task.scanFiles(false);

        // With null listeners a press simply dismisses the dialog, unless the show listener set
        // below gives the buttons other handling.
        dialog.setPositiveButton("Import", null);
        dialog.setNegativeButton("None", null);
        dialog.setNeutralButton("Download", null);

        Dialog dialogFragment = dialog.create();
        dialogFragment.setOnShowListener(new FontDialogShowListener(this, prefs, prefKey));
        return dialogFragment;
    }



    @Override
    public final void onFilesScanned(ArrayList data) {
        adapter.submitList(data);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Context ctx = requireContext();
        File filesDir = ctx.getFilesDir();
        File dir = new File(filesDir, ".fonts");
        // mkdirs runs only when the folder is missing, and the log line appears only when it was
        // actually created.
        if (!dir.exists() && dir.mkdirs()) {
            timber.log.Timber.i("created %s", new Object[]{dir.getAbsolutePath()});
        }
        new WorkDirTask(dir);
        ScanFilesTask scanTask = new ScanFilesTask(ctx, dir);
        new CreateFileTask(ctx);
        new SaveFileTask(dir);
        new ImportTask(ctx, dir);
        new WriteFileTask(dir);
        new FileExportTask(ctx);
        // Only the scan task is kept; registering this fragment with it routes results to
        // onFilesScanned.
        task = scanTask;
        scanTask.addListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters so that a scan finishing after the fragment is gone does not call
        // onFilesScanned on it.
        task.removeListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 is the only request handled; results for any other code are ignored.
            case 1:
                // A cancelled picker or a result without a Uri stops here with a message, and
                // nothing is copied.
                if (data == null || data.getData() == null) {
                    showInfoMessage("Uri data null");
                    return;
                }
                try {
                    Uri uri = data.getData();

                    String fileName = FileNameResolver.resolveName(requireContext(), uri);
                    File privateDir = new File(requireContext().getFilesDir(), ".fonts");
                    // keep only the last path segment so the copy stays inside the fonts folder
                    File newFile = new File(privateDir, new File(fileName).getName());
                    // Example: a resolved name of Roboto-Regular.ttf is written as
                    // .fonts/Roboto-Regular.ttf, and an existing file of that name is overwritten
                    // by the FileOutputStream.
                    DocumentFiles.copyStream(new BufferedInputStream(requireContext()
                                    .getContentResolver()
                                    .openInputStream(uri)),
                            new FileOutputStream(newFile));
                    showInfoMessage(getString(R.string.toast_success));
                    // The rescan makes the newly copied file appear in the list.
                    task.scanFiles(false);
                } catch (Exception e) {
                    // Errors from resolving the name, opening the Uri or copying go to onMessage
                    // instead of the success toast.
                    onMessage(e.toString());
                }
                break;
        }
    }

    /**
     * What a font row needs: the dialog, the stored font choices and the key being chosen.
     */
    public static final class Listener {
        public final FontSelectDialogFragment fragment;
        public final FontPrefs fontHelper;
        public final String fontName;

        public Listener(FontSelectDialogFragment fragment, FontPrefs fontHelper, String fontName) {
            this.fragment = fragment;
            this.fontHelper = fontHelper;
            this.fontName = fontName;
        }
    }

    public interface ImportListener {
        void onFontImported(FileItem file, String name);
    }
}
