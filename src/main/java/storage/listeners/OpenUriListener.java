package storage.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.Collections;

import androidx.documentfile.provider.DocumentFile;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.storage.screens.StorageFragment;

import app.storage.StorageModel;

public final class OpenUriListener implements DialogInterface.OnClickListener
{

	public final StorageModel item;
	public final StorageFragment fragment;

	public OpenUriListener(StorageFragment fragment, StorageModel item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CreateFileTask action = fragment.fileTask;
		// Uri.parse does not validate the string; a null from getUri throws here.
		Uri uri = Uri.parse(item.getUri());

		// The work is queued on action.executor instead of running inside onClick.
		// The file is deleted; its listeners hear the deleted uri on the main thread, or the
		// failure as a message.
		action.executor.execute(() -> {
			DocumentFile file = DocumentFiles.fromSingleUri(action.context, uri);
			if (file != null && file.delete()) {
				action.mainExecutor.execute(() -> {
					for (CreateFileTask.CreateFileListener listener : Collections.unmodifiableSet(action.listeners)) {
						listener.onNameChosen(uri.toString());
					}
				});
			} else {
				action.notifyListeners("Can't delete " + uri);
			}
		});
	}
}
