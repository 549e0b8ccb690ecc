/*
 * Saved-state view model for the media search criteria. It only tells the SavedStateViewModel base
 * the value's class and the key it is kept under.
 */
package app.media;

import androidx.lifecycle.SavedStateHandle;

import org.eu.thedoc.basemodule.common.SavedStateViewModel;

import app.repo.scan.SearchCriteria;

public class MediaQueryViewModelProvider extends SavedStateViewModel<SearchCriteria> {
    public MediaQueryViewModelProvider(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    @Override
    public final Class<? extends SearchCriteria> valueClass() {
        return SearchCriteria.class;
    }

    @Override
    public final String savedStateKey() {
        // Changing this key would lose criteria already saved under the old one.
        return "media-query-view-model";
    }
}
