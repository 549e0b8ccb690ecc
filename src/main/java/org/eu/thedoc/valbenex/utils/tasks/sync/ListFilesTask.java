package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import app.markdown.editor.DocumentFiles;

import androidx.documentfile.provider.DocumentFile;

import storage.FileItem;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ListFilesTask extends ListenerNotifier<ListFilesTask.ListFilesCallback> {
    public final Context context;
    public final DocumentFile sourceFile;

    public ListFilesTask(Context context, RepositoryModel model) {
        this.context = context;
        this.sourceFile = DocumentFiles.fromTreeUri(context,
                Uri.parse(model.getUri()));
    }

    public interface ListFilesCallback extends ListenerNotifier.Listener {
        void onFilesLoaded(ArrayList<FileItem> files);
    }
}
