/*
 * Runs one of two jobs picked by taskType. The Object and Iterable fields are cast to types that
 * depend on the job, so callers must pass matching types or run fails with a ClassCastException.
 * Kind 0 deletes a list of notes and then posts a follow-up to the deleter's executor. Any other
 * kind pushes the preview state to a preview view.
 */
package app.notes;

import java.util.ArrayList;

import markdown.PreviewController;
import markup.ContentNode;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import preview.PreviewBlock;
import preview.PreviewTarget;
import preview.PreviewView;
import webview.HtmlDocument;

public final class BatchTask implements Runnable {
    public final Object target;
    public final Iterable items;
    public final Object second;
    public final int taskType;
    public final Object third;

    public BatchTask(Object obj, Iterable iterable, Object obj2, Object obj3, int n) {
        this.taskType = n;
        this.target = obj;
        this.items = iterable;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
      switch (taskType) {
        case 0:
        {
            var deleter = (NoteDeleter) target;
            var notes = (ArrayList<Note>) items;
            var db = (AppDatabase) second;
            var vault = (RepositoryModel) third;
            // getClass throws NullPointerException when deleter is null, so no note is deleted in
            // that case.
            deleter.getClass();
            // The result of each deleteNote call is ignored, so one failed deletion does not stop
            // the remaining notes.
            for (Note iterNote : notes) {
              deleter.deleteNote(db, vault, iterNote);
            }
            deleter.executor.execute(new androidx.appcompat.app.m_2(deleter, 2));
            break;
        }
        default:
        {
            var controller = (PreviewController) target;

            ContentNode markDown = (PreviewBlock) items;
            PreviewTarget preview = (PreviewView) second;
            var previewActivity = (HtmlDocument) third;
            var textAndSelection = controller.settings;
            var isLivePreview = textAndSelection.livePreview;
            // With live preview off, an empty block is shown with an empty string and a false
            // flag. Otherwise the flag is true only when the document has a selection.
            if (!isLivePreview && markDown.isEmpty()) {
              preview.show(previewActivity, "", false);
            } else {
                var p = "++";
              preview.show(previewActivity, textAndSelection.renderOption.isEnabled() ? "" : p, previewActivity.getSelection() != null);
            }
            }
      }
      }
  }
