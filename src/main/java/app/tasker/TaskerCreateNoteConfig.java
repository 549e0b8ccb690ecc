package app.tasker;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;

import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteInput;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteOutput;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteRunner;

/**
 * getInputClass, getOutputClass and getRunnerClass return the create-note input, output and runner classes unchanged.
 */
public final class TaskerCreateNoteConfig extends TaskerPluginConfigHelper<TaskerCreateNoteInput, TaskerCreateNoteOutput, TaskerCreateNoteRunner> {
    public final Class<TaskerCreateNoteInput> inputClass;
    public final Class<TaskerCreateNoteOutput> outputClass;
    public final Class<TaskerCreateNoteRunner> runnerClass;

    public TaskerCreateNoteConfig(TaskerPluginConfig<TaskerCreateNoteInput> config) {
        // The class fields are assigned after super(config), so getInputClass, getOutputClass and getRunnerClass return null if they are
        // called from the superclass constructor.
        super(config);
        this.inputClass = TaskerCreateNoteInput.class;
        this.outputClass = TaskerCreateNoteOutput.class;
        this.runnerClass = TaskerCreateNoteRunner.class;
    }

    @Override
    public final Class<TaskerCreateNoteInput> getInputClass() {
        return this.inputClass;
    }

    @Override
    public final Class<TaskerCreateNoteOutput> getOutputClass() {
        return this.outputClass;
    }

    @Override
    public final Class<TaskerCreateNoteRunner> getRunnerClass() {
        return this.runnerClass;
    }
}
