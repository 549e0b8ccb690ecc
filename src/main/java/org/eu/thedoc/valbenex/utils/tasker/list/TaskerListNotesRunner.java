package org.eu.thedoc.valbenex.utils.tasker.list;

import timber.log.Timber;

import android.content.Context;

import app.core.AppDatabaseProvider;

import database.MetaDatabaseClient;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;

import dispatch.f_2;
import dispatch.j_2;
import dispatch.k_2;
import dispatch.l_2;

import java.util.Collection;

import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Looks up the repository by its title, then lists the file URIs stored under the configured
 * subfolder.
 */
public final class TaskerListNotesRunner extends TaskerPluginRunnerAction<TaskerListNotesInput, TaskerListNotesOutput> {
    @Override
    public l_2.b_2 getNotificationProperties() {
        return new l_2.b_2(111);
    }

    @Override
    public f_2<TaskerListNotesOutput> run(Context context, ca.a_2<TaskerListNotesInput> input) {
        /**
         * The configuration info for this action
         */
        final TaskerListNotesInput inputValue = input.a;
        final String repository = inputValue.getRepository();
        final String subfolder = inputValue.getSubfolder();

        final MetaDatabaseClient mDb = MetaDatabaseClient.getInstance(context);
        // A title with no matching repository gives a null model, and null is then passed on as
        // the database name instead of failing here.
        final RepositoryModel repositoryModel = mDb.database.mRepoModelDao().getByTitle(repository);

        final AppDatabase db = AppDatabaseProvider.getDatabase(context, repositoryModel != null ? repositoryModel.getTitle() : null);

        // Only the array conversion and the output building are inside the try. Exceptions from
        // the lookups and this query leave run directly.
        final Collection<String> uris = db.getFileDao().getUris(subfolder);
        try {
            // An empty collection gives an empty array, not an error.
            final String[] urisArray = uris.toArray(new String[0]);

            final TaskerListNotesOutput outputValue = new TaskerListNotesOutput(urisArray);
            return new k_2<>(outputValue);
        } catch (Exception e) {
            Timber.e(e);
            return new j_2<>(e);
        }
    }
}
