/*
 * Holds the work directory for tasks that need only its location, such as reporting print.css.
 */
package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class WorkDirTask extends ListenerNotifier<ListenerNotifier.Listener> {

    public final File dir;

    public WorkDirTask(File file) {
        dir = file;
    }
}
