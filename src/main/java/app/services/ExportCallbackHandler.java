/*
 * One class implementing three callbacks, each of which casts owner to a different type, so an
 * instance works only for the callback that matches its owner. The node callback writes comment
 * markup through the writer. The entry factory turns document entries into NoteFileModel items for
 * a RecycleBinLoader. The activity result callback tells a SyncTask whether authentication
 * succeeded. Any other owner type makes the cast throw ClassCastException.
 */
package app.services;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.vladsch.flexmark.util.sequence.k_2;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import recyclebin.RecycleBinLoader;

public final class ExportCallbackHandler implements ActivityResultCallback, jb.a_2, DocumentFiles.EntryFactory {
    public final Object owner;

    public ExportCallbackHandler(Object obj) {
        owner = obj;
    }

    // Writes HTML comments through only when the renderer options allow it
    @Override
    public void b(lt.m_2 node, jb.o_2 context, jb.m_2 writer) {
        kb.x_2 controller = ((kb.x_2) this.owner);
        lt.l_2 entry = (lt.e_2) node;

        // When the c.i check is true, the output is "<!--", then the value of D(), then "-->".
        // Otherwise nothing is written.
        if (controller.c.i) {
            k_2 html = writer.a;

            String tc = "<!--";
            html.append_2(tc);

            html.append_2(entry.D());

            html.append_2("-->");
        }
    }

    @Override
    public Object create(String filename, Uri uri, String mimeType, long date, long modifiedDate, boolean isDirectory) {
        final RecycleBinLoader loader = (RecycleBinLoader) this.owner;
        // Entries are skipped (null is returned) when they are directories or when the name has no
        // dot. For example, "note.md" splits into two parts and passes, while "README" gives one
        // part and returns null.
        if (!isDirectory && filename.split("\\.").length > 1) {
            final NoteFileModel model = new NoteFileModel();
            model.mimeType = filename;
            model.uid = uri.toString();
            model.date = date;
            model.modifiedDate = modifiedDate;
            model.resolveType();

            g1.a_2 documentFile = loader.folder;
            // A model is returned only when the loader's folder is non-null and its f() check is
            // true. Otherwise the method returns null, even for a file that passed the name check.
            if (documentFile != null && documentFile.f()) {

                String s = ArchiveFormat.TRASH_INFO.extension;

                String trashInfoName = g0.d_2.b(filename, ".", s);
                g1.a_2 file2 = DocumentFiles.getChild(loader.context, loader.folder.i(), trashInfoName);
                // If the matching child is missing, the model is still returned, but displayName
                // is left unset.
                if (file2 != null && file2.f()) {

                    String path = file2.i().getPath();
                    model.displayName = path;
                }

                return model;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(Object obj) {
        SyncTask syncTask = (SyncTask) this.owner;
        ActivityResult result = (ActivityResult) obj;
        int requestCode = SyncTask.REQUEST_CODE_AUTH;
        // -1 is Activity.RESULT_OK. Any other result, such as a cancel, shows the error and
        // finishAffinity() closes the activities in this task.
        if (result.getResultCode() == -1) {
            syncTask.onAuthenticated();
        } else {
            syncTask.showError("Failed Authentication");
            syncTask.finishAffinity();
        }
    }
}
