package org.eu.thedoc.valbenex.utils.tasker.list;

import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;

/**
 * Output of the list-notes action, exposing every matched note URI as one array variable.
 */
@TaskerOutputObject
public final class TaskerListNotesOutput {
    private final String[] uris;


    @TaskerOutputVariable(labelResId = 0, htmlLabelResId = 0, name = "Note Uris")
    public final String[] getUris() {
        return this.uris;
    }

    /**
     * The array is kept as passed, not copied.
     */
    public TaskerListNotesOutput(String[] uris) {
        this.uris = uris;
    }
}
