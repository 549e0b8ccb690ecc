/*
 * Ties the Tasker plugin configuration helper to the list-notes action. The helper takes the
 * screen's config in its constructor, then asks these three methods for the classes of the
 * action's input, output and runner.
 */
package taskerconfig;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfigHelper;

import org.eu.thedoc.valbenex.utils.tasker.list.TaskerListNotesInput;
import org.eu.thedoc.valbenex.utils.tasker.list.TaskerListNotesOutput;
import org.eu.thedoc.valbenex.utils.tasker.list.TaskerListNotesRunner;

/**
 * Binds the list-notes Tasker action to its input, output and runner classes.
 */
public final class TaskerPresenter extends TaskerPluginConfigHelper<TaskerListNotesInput, TaskerListNotesOutput, TaskerListNotesRunner> {

    public TaskerPresenter(TaskerPluginConfig<TaskerListNotesInput> config) {
        super(config);
    }

    /**
     * Each getter returns a class literal, so the three types must match the generic arguments of
     * the superclass.
     */
    @Override
    public Class<TaskerListNotesInput> getInputClass() {
        return TaskerListNotesInput.class;
    }

    @Override
    public Class<TaskerListNotesOutput> getOutputClass() {
        return TaskerListNotesOutput.class;
    }

    @Override
    public Class<TaskerListNotesRunner> getRunnerClass() {
        return TaskerListNotesRunner.class;
    }
}
