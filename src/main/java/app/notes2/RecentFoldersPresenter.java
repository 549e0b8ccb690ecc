package app.notes2;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import app.database.AppMetaDatabaseClient;
import app.core.AppDatabaseProvider;
import app.markdown.plugins.WikiLinkFunction;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class RecentFoldersPresenter extends ListenerRegistry<RecentFoldersPresenter.RecentListener> {

    public final Context applicationContext;

    public RecentFoldersPresenter(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public interface RecentListener extends ListenerNotifier.Listener {
        void onRecentLoaded(Map<Note, String> folderList);
    }

    /**
     * Gathers recently accessed notes from every notebook, mapped to the notebook title, and
     * returns at most 15 in descending priority.
     */
    public static Map<Note, String> buildRecentMap(Context applicationContext) {
        AppMetaDatabaseClient appDatabase = AppMetaDatabaseClient.getInstance(applicationContext);

        // Keys compare by priority only. A later note with an equal priority keeps the earlier
        // note as key but replaces its title.
        TreeMap<Note, String> recentNotes = new TreeMap<>(new KeyComparator());

        for (RepositoryModel notebook : appDatabase.database.getRepoDao().getAll()) {

            // query recent accessed notes
            for (Note note : AppDatabaseProvider.getDatabase(applicationContext,
                    notebook.getTitle()).noteDao2().getRecent()) {
                // Notes with priority 0 or below are left out.
                if (note.accessed > 0) {
                    recentNotes.put(note, notebook.getTitle());
                }
            }
        }
        // Keeps the first 15 entries in priority order, and the linked map preserves that order.
        return (Map) recentNotes
                .entrySet()
                .stream()
                .limit(15L)
                .collect(Collectors.toMap(
                        new EntryKeyFunction(),
                        new WikiLinkFunction(2),
                        new FirstValueMerger(),
                        new LinkedMapSupplier()));
    }

}
