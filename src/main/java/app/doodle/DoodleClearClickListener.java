package app.doodle;

import android.content.DialogInterface;

import org.eu.thedoc.valbenex.screens.doodle.DoodleFragment;

/**
 * "No" of the leave prompt: the drawing is dropped and the screen closes without a result.
 */
public final class DoodleClearClickListener implements DialogInterface.OnClickListener {
    public final DoodleFragment fragment;

    public DoodleClearClickListener(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.requireActivity().finish();
    }
}
