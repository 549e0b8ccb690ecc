package org.eu.thedoc.basemodule.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import ef.h0_2;

import java.util.LinkedHashMap;

import o9.j_2;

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
        r1.b_2 handleImpl = savedState.b;
        LinkedHashMap regular = handleImpl.a;
        if(regular.containsKey(key)) {
            j_2 jsonMapper = new j_2();
            String savedKey = savedStateKey();
            Object saved;
            try {
                // A value held by a flow for this key wins; the plain map is read when there is no
                // flow or it holds null.
                h0_2 flow = (h0_2) handleImpl.d.get(savedKey);
                if (flow != null) {
                    saved = flow.getValue();
                    if (saved == null) {
                        saved = regular.get(savedKey);
                    }
                } else {
                    saved = regular.get(savedKey);
                }
            } catch (ClassCastException e) {
                // a value of the wrong type is dropped from the saved state
                regular.remove(savedKey);
                handleImpl.c.remove(savedKey);
                saved = null;
            }
            // The stored value is JSON text and is parsed back into valueClass(), the same form
            // setValue writes.
            liveData.k(jsonMapper.c((String) saved, new v9.a_2<>(this.valueClass())));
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
        String json = new j_2().i(v);
        SavedStateHandle handle = this.savedState;
        if (json != null) {
            // only types accepted by the saved state may be stored
            boolean accepted = false;
            for (Object type : r1.c_2.a) {
                if (((Class) type).isInstance(json)) {
                    accepted = true;
                    break;
                }
            }
            if (!accepted) {
                throw new IllegalArgumentException("Can't put value with type " + String.valueOf(json.getClass()) + " into saved state");
            }
        }
        // An existing MutableLiveData under the key receives the new JSON before the handle is
        // written.
        Object current = handle.a.get(key);
        LiveData keyLiveData = current instanceof MutableLiveData ? (MutableLiveData) current : null;
        if (keyLiveData != null) {
            keyLiveData.k(json);
        }
        handle.b.a(json, key);
        liveData.i(v);
    }
}
