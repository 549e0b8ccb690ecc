package app.tasker3;

import androidx.annotation.NonNull;

import taskerplugin.Config;
import taskerplugin.TaskerAction;

import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteInput;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteOutput;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerGetNoteRunner;

/**
 * Binds the get-note Tasker action to its input, output and runner classes. The three getters hand
 * these types to TaskerAction.
 */
public final class TaskerGetNoteAction extends TaskerAction<
        TaskerGetNoteInput,
        TaskerGetNoteOutput,
        TaskerGetNoteRunner
> {

    public final Class<TaskerGetNoteInput> inputType = TaskerGetNoteInput.class;
    public final Class<TaskerGetNoteOutput> outputType = TaskerGetNoteOutput.class;
    public final Class<TaskerGetNoteRunner> runnerType = TaskerGetNoteRunner.class;

    public TaskerGetNoteAction(
            @NonNull final Config<TaskerGetNoteInput> config
    ) {
        // The config goes straight to TaskerAction; this class adds only the type bindings.
        super(config);
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteInput> getInputType() {
        return this.inputType;
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteOutput> getOutputType() {
        return this.outputType;
    }

    @NonNull
    @Override
    public final Class<TaskerGetNoteRunner> getRunnerType() {
        return this.runnerType;
    }

}
