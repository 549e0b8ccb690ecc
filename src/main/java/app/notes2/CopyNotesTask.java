package app.notes2;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Copies the listed notes from a folder of the source notebook into the target, then reports
 * completion.
 */
public final class CopyNotesTask implements Runnable {
    public final NoteCopier owner;
    public final RepositoryModel source;
    public final String subfolder;
    public final ArrayList notes;
    public final AppDatabase database;
    public final RepositoryModel target;
    public final boolean replace;

    public CopyNotesTask(NoteCopier noteCopier, RepositoryModel notebookModel, String str, ArrayList arrayList, AppDatabase appDatabase, RepositoryModel notebookModel2, boolean z3) {
        this.owner = noteCopier;
        this.source = notebookModel;
        this.subfolder = str;
        this.notes = arrayList;
        this.database = appDatabase;
        this.target = notebookModel2;
        this.replace = z3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteCopier noteCopier = this.owner;
        Context context = noteCopier.context;
        try {
            RepositoryModel notebookModel = this.source;
            DocumentFile fromTreeUri = DocumentFiles.fromTreeUri(context, Uri.parse(notebookModel.getUri()));
            String str = this.subfolder;
            // An empty subfolder means the notebook root. Otherwise the folder is resolved as a
            // child of the root.
            if (!str.isEmpty()) {
                fromTreeUri = DocumentFiles.getChild(context, fromTreeUri.getUri(), str);
            }
            // Null means the folder could not be resolved, and then nothing is copied.
            if (fromTreeUri == null) {
                noteCopier.notifyListeners(context.getString(R.string.copy_note_error));
                return;
            }
            Iterator it = this.notes.iterator();
            while (it.hasNext()) {
                // An exception stops the remaining copies, and notes already copied stay copied.
                noteCopier.copyNote(this.database, this.target, fromTreeUri, (Note) it.next(), this.replace, false);
            }
            RepositoryModel notebookModel2 = this.target;
            // True only when copying within the same notebook. A null target gives false.
            boolean z3 = notebookModel2 != null && notebookModel2.equals(notebookModel);
            noteCopier.executor.execute(new CopyFinishedTask(noteCopier, z3));
        } catch (Exception e5) {
            noteCopier.notifyListeners(e5.toString());
        }
    }
}
