/*
 * Handles a click in one of three ways chosen by kind. Kind 0 passes the click on to a task row's
 * checkbox. Kind 1 asks a note sheet's listener to toggle the note's bookmark and then dismisses
 * the sheet. Any other kind opens the TeX style screen from a style dialog.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.bibtex.screens.styles.TexStyleFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.screens.note.TaskNotesAdapter;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    ((TaskNotesAdapter.TaskViewHolder) this.target).checkBox.callOnClick();
                    return;
                }
            case 1:
                {
                    NoteBottomSheetDialogFragment fragment = (NoteBottomSheetDialogFragment) this.target;
                    fragment.listener.onToggleBookmark(fragment.note);
                    // Dismissed after the listener call, so the sheet stays open if the listener
                    // throws.
                    fragment.dismiss();
                    return;
                }
            default:
                {
                    Fragment fragment = (BibTexStyleDialogFragment) this.target;
                    // The hosting activity must implement ContainerProvider or the cast throws;
                    // TexStyleFragment replaces the current screen under the tag
                    // "tex-style-fragment".
                    new FragmentNavigator(fragment.requireActivity(), (ContainerProvider) fragment.requireActivity(),
                            fragment.requireActivity().getSupportFragmentManager())
                            .replaceFragment(new TexStyleFragment(), true, false, "tex-style-fragment", false);
                    return;
                }
        }
    }
}
