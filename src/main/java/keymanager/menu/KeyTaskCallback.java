/*
 * Passes file-task messages on to the KeyFragment and, on onNameChosen, shows the success string
 * and calls scanFiles(true) on the fragment's file task; KeyMenuClickListener also calls
 * onNameChosen after deleting a key's files.
 */
package keymanager.menu;

import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.keymanager.KeyFragment;

public final class KeyTaskCallback implements CreateFileTask.CreateFileListener {
    public final KeyFragment fragment;

    public KeyTaskCallback(KeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(String message) {
        this.fragment.onMessage(message);
    }

    @Override
    public final void onNameChosen(String name) {
        KeyFragment fragment = this.fragment;
        fragment.showInformation(fragment.getString(R.string.toast_success));
        fragment.fileTask.scanFiles(true);
    }
}
