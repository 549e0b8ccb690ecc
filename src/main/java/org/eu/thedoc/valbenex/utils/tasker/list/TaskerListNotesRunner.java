/*
 * Runs the list-notes Tasker action. It resolves the configured repository title in the meta
 * database, opens that repository's note database, collects the URI of each note in the configured
 * subfolder and returns them as TaskerListNotesOutput. TaskerConfigActivity supplies the input
 * this reads. The notification override only swaps in the app's icon.
 */
package org.eu.thedoc.valbenex.utils.tasker.list;

import timber.log.Timber;

import android.content.Context;

import app.core.AppDatabaseProvider;

import app.database.AppMetaDatabaseClient;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultError;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner;


import java.util.Collection;
import java.util.stream.Collectors;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class TaskerListNotesRunner extends TaskerPluginRunnerAction<TaskerListNotesInput, TaskerListNotesOutput> {
    @Override
    public TaskerPluginRunner.NotificationProperties getNotificationProperties() {
        // The library's defaults with this app's icon.
        TaskerPluginRunner.NotificationProperties defaults = super.getNotificationProperties();
        return new TaskerPluginRunner.NotificationProperties(defaults.getNotificationChannelNameResId(),
                defaults.getNotificationChannelDescriptionResId(), defaults.getTitleResId(), defaults.getTextResId(),
                R.drawable.ic_notification_note, defaults.getNotificationChannelId(), defaults.getNotificationBuilderExtender());
    }

    @Override
    public TaskerPluginResult<TaskerListNotesOutput> run(Context context, TaskerInput<TaskerListNotesInput> input) {
        /**
         * The configuration info for this action
         */
        final TaskerListNotesInput inputValue = input.getRegular();
        final String repository = inputValue.getRepository();
        final String subfolder = inputValue.getSubfolder();

        final AppMetaDatabaseClient mDb = AppMetaDatabaseClient.getInstance(context);
        // An unknown title yields a null model here. The next line then asks for the database with
        // a null name instead of failing.
        final RepositoryModel repositoryModel = mDb.database.getRepoDao().getByTitle(repository);

        final AppDatabase db = AppDatabaseProvider.getDatabase(context, repositoryModel != null ? repositoryModel.getTitle() : null);

        // Each matching note adds its uri field in query order. No matches still give a success
        // result: subfolder "a/b" with no notes returns Note Uris as a zero-length array.
        final Collection<String> uris = db.noteDao().getBySubfolder(subfolder).stream()
                .map(note -> note.uri).collect(Collectors.toList());
        // Only the array conversion and the result construction sit in this try. Errors from the
        // lookups above leave run as exceptions instead of becoming a TaskerPluginResultError.
        try {
            final String[] urisArray = uris.toArray(new String[0]);

            final TaskerListNotesOutput outputValue = new TaskerListNotesOutput(urisArray);
            return new TaskerPluginResultSucess<TaskerListNotesOutput>(outputValue, null, null);
        } catch (Exception e) {
            Timber.e(e);
            // The raw cast lets the error result be returned as the declared generic type.
            return (TaskerPluginResult) new TaskerPluginResultError(e);
        }
    }
}
