package app.sync2;

import androidx.lifecycle.q0_2;

import org.eu.thedoc.basemodule.common.SavedStateViewModel;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

/**
 * Keeps a NotebookModel in saved state, so it survives process recreation.
 */
public class RepositoryViewModel extends SavedStateViewModel<NotebookModel> {

    public RepositoryViewModel(q0_2 savedStateHandle) {
        super(savedStateHandle);
    }

    @Override
    public final String savedStateKey() {
        return "repository-view-model";
    }

    @Override
    public final Class<? extends NotebookModel> valueClass() {
        return NotebookModel.class;
    }
}
