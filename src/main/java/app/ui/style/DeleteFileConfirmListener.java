/*
 * Dialog button handler that ignores which button was pressed. On any click it builds a
 * BackgroundTask from the code 3, the fragment's style list downloader and a File for the
 * fragment's style file path, then hands it to that downloader's executor.
 */
package app.ui.style;

import android.content.DialogInterface;

import app.callbacks.BackgroundTask;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;

public final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {

    public final TexStyleFragment fragment;

    public DeleteFileConfirmListener(TexStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        ListenerRegistry downloader = fragment.styleListDownloader;
        File file = new File(fragment.styleFilePath);
        BackgroundTask callback = new BackgroundTask(3, downloader, file);
        downloader.executor.execute(callback);
    }
}
