/*
 * Runs the create-note action when Tasker fires it. It reads the four input values, finds the
 * repository by its title in the app database, creates the note with AddNoteUseCase, starts a scan
 * of that repository and returns the new note's URI as the output. Exceptions from the creation
 * step onward are logged and returned as an error result rather than thrown. Notifications use the
 * library defaults with the app's note icon.
 */
package org.eu.thedoc.valbenex.utils.tasker.create;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;

import app.crypto.ServiceContainer;
import app.database.AppMetaDatabaseClient;
import app.notes.AddNoteUseCase;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultError;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;



import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import kotlin.jvm.internal.Intrinsics;

import net.dinglisch.android.tasker.TaskerPlugin;

import org.eu.thedoc.valbenex.R;

public final class TaskerCreateNoteRunner extends TaskerPluginRunnerAction<TaskerCreateNoteInput, TaskerCreateNoteOutput> {
    @Override
    public TaskerPluginRunner.NotificationProperties getNotificationProperties() {
        // The library's defaults with this app's icon.
        TaskerPluginRunner.NotificationProperties defaults = super.getNotificationProperties();
        return new TaskerPluginRunner.NotificationProperties(defaults.getNotificationChannelNameResId(),
                defaults.getNotificationChannelDescriptionResId(), defaults.getTitleResId(), defaults.getTextResId(),
                R.drawable.ic_notification_note, defaults.getNotificationChannelId(), defaults.getNotificationBuilderExtender());
    }

    @Override
    public TaskerPluginResult<TaskerCreateNoteOutput> run(Context context, TaskerInput<TaskerCreateNoteInput> input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The keys named in replaceVariable match the @TaskerInputField keys of
        // TaskerCreateNoteInput.
        this.replaceVariable(input);
        TaskerCreateNoteInput params = input.getRegular();
        String filename = params.getFileName();
        String content = params.getContent();
        String repository = params.getRepository();
        String subfolder = params.getSubfolder();
        NotebookDao repoModelDao = AppMetaDatabaseClient.getInstance(context).database.getRepoDao();
        Intrinsics.checkNotNullExpressionValue(repoModelDao, "mRepoModelDao(...)");
        // The repository text is matched against titles, the same title the config screen writes
        // into its field. The lookup runs before the try, so an exception here is not turned into
        // an error result.
        RepositoryModel repositoryModel = repoModelDao.getByTitle(repository);

        try {
            ServiceContainer saFile = new ServiceContainer(context);
            AddNoteUseCase noteUseCase = new AddNoteUseCase(context, saFile);
            // Only the four inputs come from Tasker; the remaining arguments are fixed for every
            // run.
            Note model = noteUseCase.createNote(repositoryModel, subfolder, filename, content, "", null, true, false, "NOTE");
            // The scan starts only after createNote returns, and it is given the repository title
            // rather than the model.
            org.eu.thedoc.valbenex.utils.scan.ScanNotesService.startScan(context, repository);
            String uri = model.uri;
            Intrinsics.checkNotNullExpressionValue(uri, "getURI(...)");
            // The note's uri is the only output value. A null uri fails the check above inside the
            // try, so it ends as an error result.
            TaskerCreateNoteOutput output = new TaskerCreateNoteOutput(uri);
            return new TaskerPluginResultSucess<TaskerCreateNoteOutput>(output, null, null);
        } catch (Exception e) {
            Timber.e(e);
            return (TaskerPluginResult) new TaskerPluginResultError(e);
        }
    }

    /**
     * Copies the dynamic bundle into a new Bundle and names the filename and content keys on that
     * copy.
     */
    private final void replaceVariable(TaskerInput<TaskerCreateNoteInput> input) {
        TaskerInputInfos meta = input.getDynamic();
        Bundle bundle = new Bundle();
        bundle.putAll(meta.getBundle());
        TaskerPlugin.Setting.setVariableReplaceKeys(bundle, new String[]{"filename", "content"});
    }
}
