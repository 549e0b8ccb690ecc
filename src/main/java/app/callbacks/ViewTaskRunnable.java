/*
 * Deferred task whose owner, target and extra are cast according to mode. Mode 0 fits a grid's
 * column count to a view's current width for a note editor. Mode 1 looks up a note by relative
 * path in a NoteDao and reports the result through the presenter.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import app.markdown.editor.DensityUtils;
import app.notes.NoteFolderPresenter;
import timber.log.Timber;

/**
 * Mode 0 sizes a grid to its view, 1 loads a note by relative path; other values do nothing.
 */
public final class ViewTaskRunnable implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object extra;
    public final int mode;

    public ViewTaskRunnable(Object owner, Object target, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                NoteEditFragment frag = (NoteEditFragment) owner;
                View view = (View) target;
                GridLayoutManager manager = (GridLayoutManager) extra;
                int viewWidth = view.getWidth();
                // Width is 0 before layout, so nothing changes then. Spans are whole 56dp cells:
                // if 56dp converts to 168 px, a 1080 px view gives 1080 / 168 = 6 spans.
                if (viewWidth > 0) {
                    Context context = frag.getContext();
                    int targetSpanSize = 56;
                    int width = viewWidth / DensityUtils.dpToPx(context, targetSpanSize);
                    manager.setSpanCount(width);
                }
            }
            break;
            case 1: {
                NoteFolderPresenter presenter = (NoteFolderPresenter) owner;
                String relativePath = (String) target;
                NoteDao dao = (NoteDao) extra;
                Timber.i(".getNoteByRelativeFilenameWithListener %s", relativePath);

                Note record = NoteFolderPresenter.loadNoteWithLargeWindow(dao, relativePath);

                // A found note is delivered through notifyNote. A missing one becomes an error
                // whose message formats the file-not-found string with the path.
                if (record != null) presenter.notifyNote(record);
                else
                    presenter.notifyError(
                            String.format(presenter.context.getString(R.string.toast_error_file_not_found), relativePath)
                    );
            }
            break;

            default:
                break;
        }
    }
}
