package org.eu.thedoc.valbenex.utils.tasker.create;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;

import app.crypto2.ServiceContainer;
import app.database.AppMetaDatabaseClient;
import app.notes2.AddNoteUseCase;
import app.tasker.ValueHolder;
import tasker.ValueMeta;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;

import variables.VariableUtils;

import dispatch.DispatchResult;
import dispatch.ExceptionResult;
import dispatch.NotificationProperties;
import dispatch.ValueResult;


import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import checks.Preconditions;

/**
 * Tasker action that creates a note from the configured input and returns the note's URI.
 */
public final class TaskerCreateNoteRunner extends TaskerPluginRunnerAction<TaskerCreateNoteInput, TaskerCreateNoteOutput> {
    @Override
    public NotificationProperties.Config getNotificationProperties() {
        return new NotificationProperties.Config(111);
    }

    @Override
    public DispatchResult<TaskerCreateNoteOutput> run(Context context, ValueHolder<TaskerCreateNoteInput> input) {
        Preconditions.checkParameter(context, "context");
        Preconditions.checkParameter(input, "input");
        // Only the "filename" and "content" keys are listed for replacement. Repository and
        // subfolder are never included.
        this.replaceVariable(input);
        TaskerCreateNoteInput params = (TaskerCreateNoteInput) input.value;
        String filename = params.getFileName();
        String content = params.getContent();
        String repository = params.getRepository();
        String subfolder = params.getSubfolder();
        NotebookDao repoModelDao = AppMetaDatabaseClient.getInstance(context).database.getNotebookDao();
        Preconditions.checkValueNotNull(repoModelDao, "mRepoModelDao(...)");
        // The lookup uses the exact title text. Whatever it returns is passed on to createNote
        // as-is.
        RepositoryModel repositoryModel = repoModelDao.getByTitle(repository);

        try {
            ServiceContainer saFile = new ServiceContainer(context);
            AddNoteUseCase noteUseCase = new AddNoteUseCase(context, saFile);
            Note model = noteUseCase.createNote(repositoryModel, subfolder, filename, content, "", null, true, false, "NOTE");
            // The scan runs inside the try block. A failure here returns an ExceptionResult even
            // though the note has already been created.
            org.eu.thedoc.valbenex.utils.scan.ScanNotesService.startScan(context, repository);
            // The subtitle is what this action reports as the note URI. The get action's picker
            // puts the same field into its URI box.
            String uri = model.subtitle;
            Preconditions.checkValueNotNull(uri, "getURI(...)");
            TaskerCreateNoteOutput output = new TaskerCreateNoteOutput(uri);
            return (DispatchResult) (new ValueResult(output));
        } catch (Exception e) {
            Timber.e(e);
            return (DispatchResult) (new ExceptionResult(e));
        }
    }

    private final void replaceVariable(ValueHolder<TaskerCreateNoteInput> input) {
        ValueMeta meta = input.meta;
        Bundle bundle = new Bundle();
        meta.writeToBundle(bundle);
        VariableUtils.Replacer.replace(bundle, new String[]{"filename", "content"});
    }
}
