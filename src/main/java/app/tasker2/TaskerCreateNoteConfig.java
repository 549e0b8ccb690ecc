package app.tasker2;

import aa.c_2;

import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteInput;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteOutput;
import org.eu.thedoc.valbenex.utils.tasker.create.TaskerCreateNoteRunner;

/**
 * b, c and d return the create-note input, output and runner classes unchanged.
 */
public final class TaskerCreateNoteConfig extends c_2<TaskerCreateNoteInput, TaskerCreateNoteOutput, TaskerCreateNoteRunner> {
    public final Class<TaskerCreateNoteInput> inputClass;
    public final Class<TaskerCreateNoteOutput> outputClass;
    public final Class<TaskerCreateNoteRunner> runnerClass;

    public TaskerCreateNoteConfig(aa.a_2<TaskerCreateNoteInput> config) {
        // The class fields are assigned after super(config), so b, c and d return null if they are
        // called from the superclass constructor.
        super(config);
        this.inputClass = TaskerCreateNoteInput.class;
        this.outputClass = TaskerCreateNoteOutput.class;
        this.runnerClass = TaskerCreateNoteRunner.class;
    }

    @Override
    public final Class<TaskerCreateNoteInput> b() {
        return this.inputClass;
    }

    @Override
    public final Class<TaskerCreateNoteOutput> c() {
        return this.outputClass;
    }

    @Override
    public final Class<TaskerCreateNoteRunner> d() {
        return this.runnerClass;
    }
}
