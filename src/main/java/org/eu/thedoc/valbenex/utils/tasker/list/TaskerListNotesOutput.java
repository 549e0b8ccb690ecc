/*
 * Result of the list-notes action: an array of note URIs, exposed to Tasker through the annotated
 * getter as an output named "Note Uris".
 */
package org.eu.thedoc.valbenex.utils.tasker.list;

import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputObject;
import com.joaomgcd.taskerpluginlibrary.output.TaskerOutputVariable;

@TaskerOutputObject
public final class TaskerListNotesOutput {
    private final String[] uris;


    // R.string.tasker_note_uris, pinned in public.xml
    @TaskerOutputVariable(labelResId = 0x7f110355, htmlLabelResId = 0x7f110355, name = "Note Uris")
    public final String[] getUris() {
        return this.uris;
    }

    /**
     * Keeps the caller's array itself, and getUris returns that same array.
     */
    public TaskerListNotesOutput(String[] uris) {
        this.uris = uris;
    }
}
