package app.callbacks;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.NoteRecord;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import app.markdown.editor.DensityUtils;
import app.notes2.NoteFolderPresenter;
import timber.log.Timber;

/**
 * Mode 0 sizes a grid to its view, 1 loads a note by relative path, and any other value runs a
 * cancellable task with a listener.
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
                // Width is 0 before layout; skipping then avoids computing a span count from an
                // unmeasured view.
                if (viewWidth > 0) {
                    Context context = frag.resources.context;
                    int targetSpanSize = 56;
                    // Integer division drops the remainder: a 1080 px view with 56 dp = 168 px
                    // gives 6 columns.
                    int width = viewWidth / DensityUtils.dpToPx(context, targetSpanSize);
                    manager.setSpanCount(width);
                }
            }
            break;
            case 1: {
                NoteFolderPresenter presenter = (NoteFolderPresenter) owner;
                String relativePath = (String) target;
                NoteModelDao2 dao = (NoteModelDao2) extra;
                Timber.i(".getNoteByRelativeFilenameWithListener %s", relativePath);

                // A null record means not found, and the error message is formatted with the path.
                NoteRecord record = NoteFolderPresenter.loadNoteWithLargeWindow(dao, relativePath);

                if (record != null) presenter.notifyNote(record);
                else
                    presenter.notifyError(
                            String.format(presenter.context.getString(R.string.toast_error_file_not_found), relativePath)
                    );
            }
            break;

            default: {
                AtomicBoolean isCancelled = (AtomicBoolean) owner;
                u.b_2.a_2 listener = (u.b_2.a_2) target;
                g3.y_2 task = (g3.y_2) extra;
                // If cancelled first, neither callback fires. A Throwable from the task or from
                // the success call goes to b, so b may follow a.
                if (!isCancelled.get()) {
                    try {
                        task.a();
                        listener.a(null);
                    } catch (Throwable e) {
                        listener.b(e);
                    }
                }
            }
        }
    }
}
