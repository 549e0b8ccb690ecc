/*
 * Runs the get-note action. It takes the configured URI, reads the note's text with
 * DocumentFiles.readUriText and returns both the URI and the text as Tasker outputs. Any exception
 * while reading, including a null text, is logged and returned as an error result instead of being
 * thrown. Notifications reuse the library defaults with the app's note icon.
 */
package org.eu.thedoc.valbenex.utils.tasker.get;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;

import app.markdown.editor.DocumentFiles;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResult;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultError;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginResultSucess;
import com.joaomgcd.taskerpluginlibrary.runner.TaskerPluginRunner;

import com.joaomgcd.taskerpluginlibrary.action.TaskerPluginRunnerAction;



import kotlin.jvm.internal.Intrinsics;

import net.dinglisch.android.tasker.TaskerPlugin;

import org.eu.thedoc.valbenex.R;

public final class TaskerGetNoteRunner extends TaskerPluginRunnerAction<TaskerGetNoteInput, TaskerGetNoteOutput> {
    @Override
    public TaskerPluginRunner.NotificationProperties getNotificationProperties() {
        // Uses the same notification config value as the create action.
        // The library's defaults with this app's icon.
        TaskerPluginRunner.NotificationProperties defaults = super.getNotificationProperties();
        return new TaskerPluginRunner.NotificationProperties(defaults.getNotificationChannelNameResId(),
                defaults.getNotificationChannelDescriptionResId(), defaults.getTitleResId(), defaults.getTextResId(),
                R.drawable.ic_notification_note, defaults.getNotificationChannelId(), defaults.getNotificationBuilderExtender());
    }

    @Override
    public TaskerPluginResult<TaskerGetNoteOutput> run(Context context, TaskerInput<TaskerGetNoteInput> input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The key "note_uri" matches the @TaskerInputField key of TaskerGetNoteInput.
        this.replaceVariable(input);
        String uri = input.getRegular().getUri();

        try {
            String noteText = DocumentFiles.readUriText(context, uri);
            // A null text makes checkNotNull throw inside the try, so it ends as
            // TaskerPluginResultError rather than as an output with null content.
            Intrinsics.checkNotNull(noteText);
            String content = noteText;
            // The uri is returned exactly as the input gave it, next to the text read from it.
            TaskerGetNoteOutput output = new TaskerGetNoteOutput(uri, content);
            return new TaskerPluginResultSucess<TaskerGetNoteOutput>(output, null, null);
        } catch (Exception e) {
            // Logs the failure with Timber, then hands the exception to Tasker as an error result.
            Timber.e(e);
            return (TaskerPluginResult) new TaskerPluginResultError(e);
        }
    }

    private final void replaceVariable(TaskerInput<TaskerGetNoteInput> input) {
        TaskerInputInfos meta = input.getDynamic();
        Bundle bundle = new Bundle();
        bundle.putAll(meta.getBundle());
        TaskerPlugin.Setting.setVariableReplaceKeys(bundle, new String[]{"note_uri"});
    }
}
