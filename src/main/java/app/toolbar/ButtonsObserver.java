package app.toolbar;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter;
import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;

import state.BibTexState;

/**
 * Passes every emitted state to the adapter along with the fragment's T2. A value that is not a
 * BibTexState fails the cast.
 */
public final class ButtonsObserver implements Observer {
    public final MarkdownButtonsDialogFragment fragment;
    public final ButtonsAdapter viewModel;

    public ButtonsObserver(MarkdownButtonsDialogFragment markdownButtonsDialogFragment, ButtonsAdapter buttonsAdapter) {
        this.fragment = markdownButtonsDialogFragment;
        this.viewModel = buttonsAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        BibTexState bibTexState = (BibTexState) obj;
        this.viewModel.bindState(this.fragment.T2, bibTexState);
    }
}
