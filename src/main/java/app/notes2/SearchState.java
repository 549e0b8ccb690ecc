package app.notes2;

import java.util.List;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

/**
 * Observable list of note ids, fixed bounds and an optional observer.
 */
public final class SearchState {
    public final i0_2<List<Long>> notes = new i0_2<>();
    public final v1.f1_2 bounds = new v1.f1_2(40, 20, 200, 200);
    public h0_2 observer;

}
