/*
 * Collects recently accessed notes across all notebooks into an ordered map of at most 15 notes.
 * Each note is gathered from its notebook's own database, and the result is sorted by accessed
 * value, largest first, then truncated. The notes are collected into a LinkedHashMap so that this
 * order survives. The values come from WikiLinkFunction(2) applied to each note and notebook-title
 * entry.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    public static Map<Note, String> buildRecentMap(Context applicationContext) {
        AppMetaDatabaseClient appDatabase = AppMetaDatabaseClient.getInstance(applicationContext);

        // Each note is kept together with its own notebook title, even when priorities are equal.
        List<Map.Entry<Note, String>> recentNotes = new ArrayList<>();

        // Each notebook's notes come from a separate database, opened by the notebook's title.
        for (RepositoryModel notebook : appDatabase.database.getRepoDao().getAll()) {

            // query recent accessed notes
            for (Note note : AppDatabaseProvider.getDatabase(applicationContext,
                    notebook.getTitle()).noteDao().getRecent()) {
                // Notes whose accessed value is zero or less are left out.
                if (note.accessed > 0) {
                    recentNotes.add(new AbstractMap.SimpleEntry<>(note, notebook.getTitle()));
                }
            }
        }
        recentNotes.sort(Map.Entry.comparingByKey(new KeyComparator()));
        // Example: with 20 accessed notes, the 15 with the largest accessed values are kept in
        // that order; if a note key repeats, its first value is kept.
        return (Map) recentNotes
                .stream()
                .limit(15L)
                .collect(Collectors.toMap(
                        new EntryKeyFunction(),
                        new WikiLinkFunction(2),
                        new FirstValueMerger(),
                        new LinkedMapSupplier()));
    }

}
