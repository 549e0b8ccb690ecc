package org.eu.thedoc.valbenex.utils.tasker.list;

import app.tasker.b_2;
import app.tasker.q_2;

/**
 * Input for the list-notes action. Each field carries a storage key and the name of its label
 * string resource.
 */
@q_2
public final class TaskerListNotesInput {
    @b_2(key = "repository", labelResIdName = "tasker_repository")
    private String repository;

    @b_2(key = "subfolder", labelResIdName = "tasker_subfolder")
    private String subfolder;

    /**
     * Both fields default to empty strings rather than null.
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

    public TaskerListNotesInput(String repository) {
        this(repository, "");
    }

    public TaskerListNotesInput(String repository, String subfolder) {
        this.repository = repository;
        this.subfolder = subfolder;
    }
}
