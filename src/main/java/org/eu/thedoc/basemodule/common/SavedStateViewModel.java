package org.eu.thedoc.basemodule.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps one value of type T in the SavedStateHandle as a JSON string under savedStateKey(),
 * mirrored in liveData.
 */
public abstract class SavedStateViewModel<T> extends ViewModel {
    public final MutableLiveData<T> liveData = new MutableLiveData<>();
    public final SavedStateHandle savedState;

    public SavedStateViewModel(SavedStateHandle savedState) {
        this.savedState = savedState;
        String key = savedStateKey();
        if (savedState.contains(key)) {
            Gson jsonMapper = new Gson();
            // A value of the wrong type is dropped from the saved state and reads as null. The
            // stored value is JSON text and is parsed back into valueClass(), the same form
            // setValue writes.
            String saved = savedState.get(key);
            liveData.postValue(jsonMapper.fromJson(saved, TypeToken.get(this.valueClass())));
        }
    }

    /**
     * Must return the same key on every call, because the constructor and setValue both look it
     * up.
     */
    public abstract String savedStateKey();

    public abstract Class<? extends T> valueClass();
    public final void setValue(T v) {
        String key = savedStateKey();
        // The JSON string, not v itself, is what gets checked and stored.
        String json = new Gson().toJson(v);
        // Only types accepted by the saved state may be stored; a LiveData already kept under
        // the key receives the new JSON too.
        this.savedState.set(key, json);
        liveData.setValue(v);
    }
}
