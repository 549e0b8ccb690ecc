/*
 * Kotlin Function1 that runs one of four unrelated actions, chosen by the kind code, with first
 * and second as that action's operands. Kind 0 shows or hides a note list's empty view from paging
 * load states. Kinds 1 and 2 insert a model through a DAO's adapter on the connection given as the
 * argument and return the adapter's result. Any other kind builds paged LiveData of drafts whose
 * title matches a search text.
 */
package app.notes.breadcrumbs;

import android.view.View;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingLiveData;
import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.ItemDaoImpl;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftViewModel;

public final class NotesListActionFunction
implements Function1<Object, Object> {
	public final int kind;
	public final Object first;
	public final Object second;

	public NotesListActionFunction(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final Object invoke(Object object) {
		switch (this.kind) {
			case 0: {
				NoteListFragment noteListFragment = (NoteListFragment)this.first;
				View emptyView = (View)this.second;
				// Only the refresh state is read, so append or prepend loads never change the
				// empty view.
				LoadState refreshState = ((CombinedLoadStates)object).getRefresh();
				// Shown only when loading finished and the list is empty
				emptyView.setVisibility(refreshState instanceof LoadState.NotLoading && refreshState.getEndOfPaginationReached() && noteListFragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

				// A side-effect-only Function1 must still return a value; Kotlin callers expect
				// Unit.INSTANCE.
				return Unit.INSTANCE;
			}
			case 1: {
				// The DAO and the model are bound at construction; only the SQLite connection
				// arrives as the argument.
				return ((ItemDaoImpl)this.first).__insertionAdapterOfBibTexModel.insertAndReturnId((SQLiteConnection)object, (BibTexModel)this.second);
			}
			case 2: {
				return ((RepositoryDaoImpl)this.first).__updateAdapterOfNotebookModel.insertAndReturnId((SQLiteConnection)object, (RepositoryModel)this.second);
			}
		}
		DraftViewModel draftViewModel = (DraftViewModel)this.first;
		NoteDraftDao draftDao = (NoteDraftDao)this.second;
		String searchText = (String)object;
		// For example, "plan" becomes "%plan%", the form a SQL LIKE pattern uses to match the text
		// anywhere in the title.
		String searchQuery = "%" + searchText + "%";
		// The factory lambda makes the Pager ask the DAO for a new paging source with the same
		// pattern each time it needs one; draftViewModel.cache is passed as the paging
		// configuration.
		Pager draftPager = new Pager<>(draftViewModel.cache, () -> draftDao.pagingSourceByTitle(searchQuery));
		// Turns the pager into LiveData that emits PagingData for observers.
		return PagingLiveData.getLiveData(draftPager);
	}
}
