package app.inject;

import android.view.LayoutInflater;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

/**
 * Per-activity view factory: the activity's inflater for building screens, and the dialog
 * launcher that shows their dialogs. Filled by ComponentAccessors.getDialogBuilder.
 */
public final class DialogBuilder {
    public LayoutInflater inflater;
    public DialogLauncher dialogLauncher;
}
