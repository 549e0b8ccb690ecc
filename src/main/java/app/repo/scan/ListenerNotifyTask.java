/*
 * Runnable that does one of two jobs chosen by kind, casting target and payload to match.
 * KEY_MODEL deletes a FileModel's row from an ImageDao by its uid. Any other kind hands a map to
 * every RecentListener of a RecentFoldersPresenter.
 */
package app.repo.scan;

import java.util.Collections;
import java.util.Map;

import app.notes.RecentFoldersPresenter;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.ImageDao;

public final class ListenerNotifyTask implements Runnable {

    public static final int KEY_MODEL = 0;
    public static final int UPDATE_ADAPTER = 1;

    public final Object target;
    public final int kind;
    public final Object payload;

    public ListenerNotifyTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case KEY_MODEL -> {
                ImageDao imageDao = (ImageDao) target;
                FileModel fileItem = (FileModel) payload;
                imageDao.deleteByPath(fileItem.uid);
            }
            // UPDATE_ADAPTER and any unknown kind land here, so target must then be a
            // RecentFoldersPresenter or the cast throws.
            default -> {
                RecentFoldersPresenter recentFoldersPresenter = (RecentFoldersPresenter) target;
                Map documentModelMap = (Map) payload;
                // Iterating an unmodifiable view keeps the loop from changing the listener set.
                for (Object l : Collections.unmodifiableSet(recentFoldersPresenter.listeners)) {
                    ((RecentFoldersPresenter.RecentListener) l).onRecentLoaded(documentModelMap);
                }
            }
        }
    }
}
