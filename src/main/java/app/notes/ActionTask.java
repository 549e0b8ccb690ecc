/*
 * Runs one of three callback actions chosen by mode, so a single task type can be handed to an
 * executor. Mode 0 passes an article's title and converted text to a convert listener. Mode 1
 * tells each share listener about an exported file. Any other mode checks the style DAO for the
 * requested name, then either reports a clash or posts the rename to listeners on the main
 * executor.
 */
package app.notes;

import java.io.File;

import org.eu.thedoc.markdown.models.MarkdownStyleDao;
import themes.ThemeRenamePresenter;

public final class ActionTask implements Runnable {
    public final int mode;
    public final Object target; // listener, presenter or style model, depending on mode
    public final Object payload; // article in mode 0, file in mode 1, presenter in mode 2
    public final String snapshot; // converted text in mode 0, identifier in mode 1, name in mode 2

    public ActionTask(int mode, Object target, Object payload, String snapshot) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                ((HtmlConverterPresenter.ConvertListener) target).onConverted(((net.dankito.readability4j.Article) payload).getTitle(), snapshot);
            }
            case 1 -> {
                ShareNotePresenter exporter = (ShareNotePresenter) target;
                File file = (File) payload;
                String identifier = snapshot;
                // Loops over a read-only view of the exporter's listener set and gives each
                // listener the same file and identifier.
                for (ShareNotePresenter.ShareListener listener : java.util.Collections.unmodifiableSet(exporter.listeners)) {
                    listener.onShareFile(file, identifier);
                }
            }
            // Any mode other than 0 or 1 lands here, so the fields must then hold a DAO, a name
            // and a rename presenter.
            default -> {
                MarkdownStyleDao dao = (MarkdownStyleDao) target;
                String name = snapshot;
                ThemeRenamePresenter presenter = (ThemeRenamePresenter) payload;
                if (dao.existsByName(name)) {
                    presenter.notifyListeners("Theme exists. Choose another name.");
                } else {
                    // The rename callbacks are posted to the presenter's main executor, so
                    // listeners run there even when this task ran on a worker thread.
                    presenter.mainExecutor.execute(() -> presenter.listeners.forEach(listener -> listener.onRenamed(name)));
                }
            }
        }
    }

    // mode 2: renames the theme only if no theme with that name exists
    public ActionTask(MarkdownStyleDao dao, String name, ThemeRenamePresenter presenter) {
        mode = 2;
        target = dao;
        snapshot = name;
        payload = presenter;
    }
}
