/*
 * Creates one instance of each of eight notifier and helper objects when constructed and exposes
 * them as final fields, so all code holding the registry shares the same instances.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

public final class TaskRegistry {
    public final FileListTask fileListTask = new FileListTask();
    public final ExportTask exportTask = new ExportTask();
    public final RefreshTask refreshTask = new RefreshTask();
    public final ButtonsPresenter insertTask = new ButtonsPresenter();
    public final ButtonsLayout jsonTask = new ButtonsLayout();
    public final ButtonsNotifier loadTask = new ButtonsNotifier();
    public final ButtonsSorter actionTask = new ButtonsSorter();
    public final RefreshNotifier listTask = new RefreshNotifier();
}
