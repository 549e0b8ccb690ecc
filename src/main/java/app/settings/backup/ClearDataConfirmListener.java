/*
 * Confirming runs a shell command that clears this app's data and, if the clear succeeds, tries to
 * start the package again after five seconds. Any exception from launching the command is shown as
 * a message.
 */
package app.settings.backup;

import android.content.Context;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;

public final class ClearDataConfirmListener implements ConfirmationDialogFragment.ConfirmationListener {

    public final PrefsBackupFragment fragment;

    public ClearDataConfirmListener(PrefsBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(int action) {
        try {
            Context ctx = fragment.requireContext().getApplicationContext();
            // The process is not awaited, so a failure inside the command itself is not reported
            // here.
            Runtime.getRuntime().exec(new String[]{
                    "sh", "-c",
                    String.format("pm clear %1$s && sleep 5 && am start %1$s", ctx.getPackageName())
            });
        } catch (Exception e) {
            fragment.onMessage(e.toString());
        }
    }
}
