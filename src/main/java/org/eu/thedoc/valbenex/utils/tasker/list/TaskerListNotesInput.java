/*
 * Configuration for the list-notes action: the repository title and the subfolder the runner
 * queries. The Tasker plugin library stores them under the keys "repository" and "subfolder".
 */
package org.eu.thedoc.valbenex.utils.tasker.list;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInputField;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputRoot;

@TaskerInputRoot
public final class TaskerListNotesInput {
    @TaskerInputField(key = "repository")
    private String repository;

    @TaskerInputField(key = "subfolder")
    private String subfolder;

    /**
     * Both fields start as empty strings, not null.
     */
    public TaskerListNotesInput() {
        this("", "");
    }

    public final String getRepository() {
        return repository;
    }

    public final String getSubfolder() {
        return subfolder;
    }

    /**
     * Takes the repository only, and the subfolder defaults to an empty string.
     */
    public TaskerListNotesInput(String repository) {
        this(repository, "");
    }

    public TaskerListNotesInput(String repository, String subfolder) {
        this.repository = repository;
        this.subfolder = subfolder;
    }
}
