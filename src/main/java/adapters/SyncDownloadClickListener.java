package adapters;

import android.view.View;

import org.eu.thedoc.filepicker.screens.explorer.ExplorerScreen;

/**
 * The folder list's add button: kind 0 asks the listeners for a new folder.
 */
public final class SyncDownloadClickListener implements View.OnClickListener {
    public final ExplorerScreen screen;
    public final int kind;

    public SyncDownloadClickListener(ExplorerScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        for (ExplorerScreen.ExplorerListener listener : screen.listeners) {
            listener.addFolder();
        }
    }
}
