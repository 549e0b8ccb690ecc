package app.notes;

import androidx.lifecycle.LiveData;
import androidx.paging.Pager;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

/**
 * Maps a list of note ids to the paged notes with those ids, paged with the search state's
 * bounds.
 */
public final class NotesPagingLoader implements Function1<List<Long>, LiveData<PagingData<Note>>> {
    public final SearchState searchState;
    public final NoteDao dao;
    public final List<Long> noteIds;

    public NotesPagingLoader(SearchState searchState, NoteDao dao, List<Long> noteIds) {
        this.searchState = searchState;
        this.dao = dao;
        this.noteIds = noteIds;
    }

    @Override
    public LiveData<PagingData<Note>> invoke(List<Long> ids) {
        // A null posting falls back to the ids the loader was built with.
        List<Long> wanted = ids != null ? ids : noteIds;
        return PagingLiveData.getLiveData(new Pager<>(searchState.bounds, () -> dao.getByIds(wanted)));
    }
}
