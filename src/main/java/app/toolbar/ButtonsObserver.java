package app.toolbar;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter;
import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;

import androidx.paging.PagingData;

/**
 * Passes every emitted page of buttons to the adapter, bound to the fragment's lifecycle. A value that is not a
 * PagingData fails the cast.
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
        PagingData pagingData = (PagingData) obj;
        this.viewModel.submitData(this.fragment.getLifecycle(), pagingData);
    }
}
