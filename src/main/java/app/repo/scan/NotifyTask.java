/*
 * Runnable that carries one of four notifications chosen by kind, casting target and payload per
 * branch. DELETE_LISTENER tells each NoteDeleteManager DeleteListener about a deleted FileModel.
 * MSG_LISTENER forwards an exception's text to a single listener. FONTS_MANAGER copies a font file
 * into the app's .fonts folder and then queues onFontsLoaded on the FontsManager executor. Any
 * other kind sends a message string to each DraftListView.
 */
package app.repo.scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.fonts.utils.FontsManager;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftListPresenter;

public final class NotifyTask implements Runnable {

    public static final int DELETE_LISTENER = 0;
    public static final int MSG_LISTENER = 1;
    public static final int FONTS_MANAGER = 2;
    public static final int DRAFT_LISTENER = 3;

    public final Object target;
    public final int kind;
    public final Object payload;

    public NotifyTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int type = kind;
        switch (type) {
            case DELETE_LISTENER: {
                NoteDeleteManager manager = (NoteDeleteManager) this.target;
                FileModel deletedNote = (FileModel) this.payload;
                for (ListenerNotifier.Listener listener : Collections.unmodifiableSet(manager.listeners)) {
                    ((NoteDeleteManager.DeleteListener) listener).onDeleted(deletedNote);
                }
                break;
            }
            case MSG_LISTENER: {
                ListenerNotifier.Listener settings = (ListenerNotifier.Listener) this.target;
                Exception exception = (Exception) this.payload;
                // The exception text gets a fixed prefix, e.g. an IOException reaches onMessage as
                // "print.css java.io.IOException: " followed by its message.
                settings.onMessage("print.css " + exception.toString());
                break;
            }
            case FONTS_MANAGER: {
                FontsManager fontsManager = (FontsManager) this.target;
                File sourceFile = (File) this.payload;
                // The copy keeps the source file's name inside the .fonts folder under the app's
                // files directory, so importing a font with the same name replaces the earlier
                // copy.
                File fontDir = new File(fontsManager.context.getFilesDir(), ".fonts");
                File outputFile = new File(fontDir, sourceFile.getName());
                try {
                    // The delete result is ignored; FileOutputStream then creates the file or
                    // overwrites it anyway.
                    if (outputFile.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        outputFile.delete();
                    }
                    // Both streams close when this block ends, before the reload notice below is
                    // queued.
                    try (FileInputStream in = new FileInputStream(sourceFile);
                         FileOutputStream out = new FileOutputStream(outputFile)) {
                        DocumentFiles.copyStream(in, out);
                    }
                    // The reload notice is queued only after the copy returns. Any exception,
                    // including a missing ".fonts" directory, reaches listeners as text instead.
                    fontsManager.executor.execute(() -> {
                        for (FontsManager.FontManagerListener listener : Collections.unmodifiableSet(fontsManager.listeners)) {
                            listener.onFontsLoaded();
                        }
                    });
                } catch (Exception e) {
                    fontsManager.notifyListeners(e.toString());
                }
                break;
            }
            // DRAFT_LISTENER and any unknown kind reach this branch, so target must be a
            // DraftListPresenter and payload a String.
            default: {
                DraftListPresenter listLoader = (DraftListPresenter) this.target;
                String message = (String) this.payload;
                for (Object l : Collections.unmodifiableSet(listLoader.listeners)) {
                    DraftListPresenter.DraftListView view = (DraftListPresenter.DraftListView) l;
                    view.showMessage(message);
                }
                break;
            }
        }
    }
}
