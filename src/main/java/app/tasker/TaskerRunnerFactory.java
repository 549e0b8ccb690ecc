/*
 * Lazily builds a Tasker plugin helper for the given activity. Type 0 casts the activity to the
 * create-note config activity and returns a TaskerCreateNoteConfig. Every other type casts it to
 * the get-note config activity and returns a TaskerGetNoteAction.
 */
package app.tasker;

import app.services.BaseActivity;

import org.eu.thedoc.valbenex.utils.tasker.create.TaskerConfigActivity;

import kotlin.jvm.functions.Function0;

public final class TaskerRunnerFactory implements Function0<Object> {
    public final BaseActivity activity;
    public final int type;

    public TaskerRunnerFactory(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        BaseActivity baseActivity = this.activity;
        switch (this.type) {
            case 0:
                TaskerConfigActivity createNoteConfigActivity = (TaskerConfigActivity) baseActivity;
                return new TaskerCreateNoteConfig(createNoteConfigActivity);
            // Any type other than 0 lands here, so the activity must be the get-note config
            // activity or the cast throws.
            default:
                org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity getNoteConfigActivity = (org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity) baseActivity;
                return new TaskerGetNoteAction(getNoteConfigActivity);
        }
    }
}
