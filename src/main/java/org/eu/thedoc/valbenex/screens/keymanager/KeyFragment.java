/*
 * Key manager screen that lists key files in a notes-style list and lets the user generate,
 * import, view, copy and delete keys. SshKeyStore supplies a KeyWatcherTask and a ScanFilesTask.
 * Scan results fill the list adapter, and each key change starts a new scan. Generating and
 * importing both start from GenerateKeyDialogFragment and are told apart by the request code it
 * hands back. Import then shows an editor dialog, and the text entered there is what gets
 * imported.
 */
package org.eu.thedoc.valbenex.screens.keymanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.sync.KeyGenerationTask;

import app.tasks.KeyWatcherTask;
import app.tasks.SshKeyStore;

import app.inject.DialogBuilder;

import keymanager.menu.KeyMenuClickListener;

import notes.ui.NotesFragment;
import notes.ui.NotesFragmentBase;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.GenerateKeyDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

import storage.FileItem;

import app.markdown.editor.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyFragment extends CompositionFragment implements
        NotesFragmentBase.Callbacks,
        KeyWatcherTask.KeyListener,
        ScanFilesTask.ScanFilesListener,
        GenerateKeyDialogFragment.GenerateKeyListener,
        EditorDialogFragment.OnEditListener {

    public NotesFragment binding;
    public ScanFilesTask fileTask;
    /**
     * Created in onViewCreated from SshKeyStore; null before that.
     */
    public SshKeyStore component;
    public KeyWatcherTask keyGenerator;

    /**
     * Set by the import branch of onKeyGenerated and read by onEdited; nothing in this class
     * resets them.
     */
    public String pendingImportName;
    public String pendingImportKey;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBuilder builder = getComposition().getDialogBuilder();
        binding = new NotesFragment(builder.inflater, container, getComposition().getHostActivity());
        binding.callbacks.setTitle(getString(R.string.action_key_manager));
        return binding.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        component = new SshKeyStore(requireContext());
        keyGenerator = component.keyWatcher;
        fileTask = component.publicKeyFiles;
        // The first scan starts right away; its results arrive through onFilesScanned.
        fileTask.scanFiles(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Needs binding, keyGenerator and fileTask to exist already, which onCreateView and
        // onViewCreated ensure before onStart.
        registerListeners(Arrays.asList(binding, keyGenerator, fileTask));
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_ssh_key_import) {
            FragmentManager manager = getChildFragmentManager();
            GenerateKeyDialogFragment fragment = new GenerateKeyDialogFragment();
            Bundle args = new Bundle();
            // The request code in the arguments decides whether onKeyGenerated generates or
            // imports. Both dialogs use the same fragment tag.
            args.putString("args-req-code", "req-code-import-key");
            fragment.setArguments(args);
            AndroidUtils.showDialogFragment(manager, fragment, "generate-key-dialog-fragment");
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_key_manager, menu);
    }

    @Override
    public final void onNoteOpen(FileItem file) {
        // Shows the key file inside a fenced code block; for example, content "abc" becomes three
        // backticks, a newline, abc, a newline and three backticks.
        getComposition().fragmentComponents.getDialog().showTextDialog(getChildFragmentManager(), file.getTitle(), "```\n" + file.getContent() + "\n```");
    }

    @Override
    public final void onNoteLongPress(FileItem file) {
    }

    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        // Turns the drawer off, as onKeysChanged does after generation or import turned it on.
        binding.callbacks.setDrawerEnabled(false);
    }

    @Override
    public final void onAddRequested() {
        FragmentManager manager = getChildFragmentManager();
        GenerateKeyDialogFragment fragment = new GenerateKeyDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-req-code", "req-code-generate-key");
        fragment.setArguments(args);
        AndroidUtils.showDialogFragment(manager, fragment, "generate-key-dialog-fragment");
    }

    @Override
    public final void onKeysChanged() {
        binding.callbacks.setDrawerEnabled(false);
        showInformation(getString(R.string.toast_success));
        // Rescans so the list shows the added or removed key.
        fileTask.scanFiles(true);
    }

    @Override
    public final void onFilesScanned(ArrayList fileItemList) {
        // The list from the scan task goes straight to the adapter.
        binding.adapter.submitList(fileItemList);
    }

    @Override
    public final void onNoteMenuPress(View view, FileItem file) {
        String copy = getString(R.string.fragment_key_manager_menu_copy);
        String delete = getString(R.string.fragment_key_manager_menu_delete);
        PopupMenu menu = new PopupMenu(requireContext(), view);
        Menu menuBuilder = menu.getMenu();
        // Both items use Menu.NONE as their id, so the click listener has to tell them apart by
        // the copy and delete titles it receives.
        menuBuilder.add(Menu.NONE, Menu.NONE, Menu.NONE, copy);
        menuBuilder.add(Menu.NONE, Menu.NONE, Menu.NONE, delete);
        menu.setOnMenuItemClickListener(new KeyMenuClickListener(this, copy, file, delete));
        menu.show();
    }

    @Override
    public final void onKeyGenerated(String name, String key, String requestCode) {
        if (requestCode.equals("req-code-generate-key")) {
            binding.callbacks.setDrawerEnabled(true);
            // Generation is queued on keyGenerator's executor with the name and key from the
            // dialog.
            keyGenerator.executor.execute(new KeyGenerationTask(keyGenerator, name, key));
        } else if (requestCode.equals("req-code-import-key")) {
            // Keep the pending import until the key contents are entered
            this.pendingImportName = name;
            this.pendingImportKey = key;
            // The editor dialog reuses the import request code so that onEdited can recognise its
            // result.
            getComposition().fragmentComponents.getDialog().showSimpleEditorDialog(getChildFragmentManager(),
                    getString(R.string.action_menu_key_manager_import_key), "",
                    false, false, "req-code-import-key");
        }
    }

    @Override
    public final void onEdited(String filename, String contents, String requestCode) {
        // Runs only if onKeyGenerated stored a pending import. The key passed on is the contents
        // typed into the editor, not pendingImportKey.
        if (requestCode.equals("req-code-import-key") && pendingImportName != null && pendingImportKey != null) {
            binding.callbacks.setDrawerEnabled(true);
            final String name = pendingImportName;
            // The name is copied to a local, so the queued task uses today's value even if a later
            // import changes the field.
            keyGenerator.executor.execute(() -> keyGenerator.importKey(name, contents));
        }
    }
}
