package app.tasker2;

import app.services.BaseActivity;
import app.tasker3.TaskerGetNoteAction;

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
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        // Type 0 requires the create TaskerConfigActivity. Any other value is treated as the get
        // variant, so the activity must match the type or the cast throws ClassCastException.
        switch (i) {
            case 0:
                TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) baseActivity;
                return new TaskerCreateNoteConfig(taskerConfigActivity);
            default:
                org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity taskerConfigActivity2 = (org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity) baseActivity;
                return new TaskerGetNoteAction(taskerConfigActivity2);
        }
    }
}
