package app.notes.breadcrumbs;

import android.view.View;

import kotlin.Unit;

import org.eu.thedoc.valbenex.databases.models.FolderDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.ItemDaoImpl;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftViewModel;

import v1.a0_2;

/**
 * Field types depend on kind. Kind 0 updates the empty view, kinds 1 and 2 run inserts, and other
 * kinds build a draft pager.
 */
public final class NotesListActionFunction
implements pe.l_2 {
	public final int kind;
	public final Object first;
	public final Object second;

	public NotesListActionFunction(int n, Object object, Object object2) {
		this.kind = n;
		this.first = object;
		this.second = object2;
	}

	@Override
	public final Object h(Object object) {
		switch (this.kind) {
			case 0: {
				NoteListFragment notesListView2 = (NoteListFragment)this.first;
				View inflate = (View)this.second;
				a0_2 refreshState = ((v1.m_2)object).c;
				// Shown only when loading finished and the list is empty
				inflate.setVisibility(refreshState instanceof a0_2.c_2 && refreshState.a && notesListView2.adapter.c() == 0 ? 0 : 8);

				return Unit.INSTANCE;
			}
			case 1: {
				// Inserts the BibTex item through the DAO's insert adapter.
				return ((ItemDaoImpl)this.first).__insertAdapterOfBibTexModel.Q0((i2.a_2)object, (BibTexModel)this.second);
			}
			case 2: {
				return ((RepositoryDaoImpl)this.first).insertAdapter.Q0((i2.a_2)object, (RepositoryModel)this.second);
			}
		}
		DraftViewModel draftViewModel2 = (DraftViewModel)this.first;
		FolderDao folderDao2 = (FolderDao)this.second;
		String string = (String)object;
		String searchQuery = l8.a_2.a('%', "%", string);
		// The paging-source lambda captures searchQuery, so each call builds a pager for that one
		// query.
		androidx.viewpager2.widget.d_2 draftPager2 = new androidx.viewpager2.widget.d_2(draftViewModel2.cache, () -> folderDao2.pagingSourceByTitle(searchQuery));
		return androidx.appcompat.widget.m_2.c(draftPager2);
	}
}
