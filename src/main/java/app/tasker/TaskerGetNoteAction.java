package app.tasker;

import androidx.annotation.NonNull;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;

import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteInput;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteOutput;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteRunner;

/**
 * Binds the get-note Tasker action to its input, output and runner classes. The three getters hand
 * these types to TaskerPluginConfigHelper.
 */
public final class TaskerGetNoteAction extends TaskerPluginConfigHelper<
        TaskerGetNoteInput,
        TaskerGetNoteOutput,
        TaskerGetNoteRunner
> {

    public final Class<TaskerGetNoteInput> inputType = TaskerGetNoteInput.class;
    public final Class<TaskerGetNoteOutput> outputType = TaskerGetNoteOutput.class;
    public final Class<TaskerGetNoteRunner> runnerType = TaskerGetNoteRunner.class;

    public TaskerGetNoteAction(
            @NonNull final TaskerPluginConfig<TaskerGetNoteInput> config
    ) {
        // The config goes straight to TaskerPluginConfigHelper; this class adds only the type bindings.
        super(config);
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteInput> getInputClass() {
        return this.inputType;
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteOutput> getOutputClass() {
        return this.outputType;
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteRunner> getRunnerClass() {
        return this.runnerType;
    }

}
