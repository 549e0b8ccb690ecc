/*
 * Supplies the fixed saved-state key and the value class that the SavedStateViewModel base is
 * given for holding a RepositoryModel.
 */
package app.sync;

import androidx.lifecycle.SavedStateHandle;

import org.eu.thedoc.basemodule.common.SavedStateViewModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Keeps a RepositoryModel in saved state, so it survives process recreation.
 */
public class RepositoryViewModel extends SavedStateViewModel<RepositoryModel> {

    public RepositoryViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    @Override
    public final String savedStateKey() {
        return "repository-view-model";
    }

    @Override
    public final Class<? extends RepositoryModel> valueClass() {
        // This returns RepositoryModel itself, although the signature would also allow any
        // subclass.
        return RepositoryModel.class;
    }
}
