package org.eu.thedoc.valbenex.utils.tasker.get;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;

import app.markdown.editor.DocumentFiles;
import app.tasker.ValueHolder;
import tasker.ValueMeta;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;

import variables.VariableUtils;

import dispatch.DispatchResult;
import dispatch.ExceptionResult;
import dispatch.NotificationProperties;
import dispatch.ValueResult;


import checks.Preconditions;

/**
 * Tasker action that reads a note's text from its URI.
 */
public final class TaskerGetNoteRunner extends TaskerPluginRunnerAction<TaskerGetNoteInput, TaskerGetNoteOutput> {
    @Override
    public NotificationProperties.Config getNotificationProperties() {
        // Uses the same notification config value as the create action.
        return new NotificationProperties.Config(111);
    }

    @Override
    public DispatchResult<TaskerGetNoteOutput> run(Context context, ValueHolder<TaskerGetNoteInput> input) {
        Preconditions.checkParameter(context, "context");
        Preconditions.checkParameter(input, "input");
        this.replaceVariable(input);
        String uri = ((TaskerGetNoteInput) input.value).getUri();

        try {
            // The URI comes straight from the input. A failed read or null text ends in the catch
            // block and is returned as an ExceptionResult.
            String noteText = DocumentFiles.readUriText(context, uri);
            Preconditions.checkNotNull(noteText);
            String content = noteText;
            // The URI reported back is the input URI unchanged, not one taken from the file.
            TaskerGetNoteOutput output = new TaskerGetNoteOutput(uri, content);
            return (DispatchResult) (new ValueResult(output));
        } catch (Exception e) {
            Timber.e(e);
            return (DispatchResult) (new ExceptionResult(e));
        }
    }

    private final void replaceVariable(ValueHolder<TaskerGetNoteInput> input) {
        ValueMeta meta = input.meta;
        Bundle bundle = new Bundle();
        meta.writeToBundle(bundle);
        VariableUtils.Replacer.replace(bundle, new String[]{"note_uri"});
    }
}
