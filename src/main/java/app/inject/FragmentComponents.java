/*
 * Holds objects scoped to one activity. ComponentAccessors creates most of them lazily and writes
 * them straight into these public fields. The fields start null and, once set, are reused for the
 * whole life of this holder.
 */
package app.inject;

import app.services.BaseActivity;
import app.tasks4.PinNotificationPresenter;
import app.task.ExportTask;
import app.note.ui.NoteFragmentViews;
import app.events.ListenerRegistry;

import storage.DataStore;

import fragments.FragmentNavigator;

import installation.CrossProcessLock;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import share.IntentLauncher;

import app.notes.MarkdownRepository;

public final class FragmentComponents {
    /**
     * Named fragment but holds the activity, from which most of the per-activity objects are
     * built.
     */
    public final BaseActivity fragment;
    public DialogLauncher dialog;
    public FragmentNavigator navigator;
    public CrossProcessLock bottomSheetController;
    public DataStore settings;
    public DialogBuilder dialogBuilder;
    public PinNotificationPresenter fileHelper;
    public IntentLauncher sessionManager;
    public MarkdownRepository repository;
    public ExportTask keyGenerator;
    public ListenerRegistry scopedRegistry;
    public NoteFragmentViews store;

    public FragmentComponents(BaseActivity fragment) {
        this.fragment = fragment;
    }

    /**
     * This is built on first request and shared by the dialog builder and the dialog accessors, so
     * each holder keeps one launcher.
     */
    public final DialogLauncher getDialog() {
        if (this.dialog == null) {
            this.dialog = new DialogLauncher();
        }
        return this.dialog;
    }
}
