/*
 * Rebuilds the notes list's breadcrumb bar once, after a paging refresh finishes, acting as a
 * load-state listener on the holder's adapter. Loading arms the ready flag; the next NotLoading
 * splits the current folder on slashes, refills breadcrumbsView with a home chip for each blank
 * part and a separator plus segment chip for every other part, then unregisters itself. Errors are
 * only logged.
 */
package app.notes.breadcrumbs;

import timber.log.Timber;

import android.view.ViewGroup;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;


public final class BreadcrumbUpdater implements Function1<CombinedLoadStates, Unit> {
   public final NoteListFragment holder;
   public final NotesListFragment owner;
   /**
    * Keeps a NotLoading state reported before any load has started from triggering the rebuild.
    */
   public boolean ready;

   public BreadcrumbUpdater(NoteListFragment holder, NotesListFragment owner) {
      this.holder = holder;
      this.owner = owner;
   }

   @Override
   public final Unit invoke(CombinedLoadStates value) {
      LoadState state = value.getRefresh();
      if (state instanceof LoadState.Loading) {
         this.ready = true;
      } else if (state instanceof LoadState.NotLoading) {
         if (this.ready) {
            Object[] args = new Object[1];
            NotesListFragment fragment = this.owner;
            NoteListFragment listView = fragment.notesListView;
            String folder = fragment.getCurrentFolder();
            args[0] = folder;
            ViewGroup crumbs = listView.breadcrumbsView;
            crumbs.removeAllViews();
            Timber.i(".setBreadCrumbs %s", args);
            // Example: "/notes/work" gives "", "notes", "work", so the bar shows home, then "/"
            // notes, then "/" work. "" yields one blank part, so the root shows only the home
            // chip.
            String[] segments = folder.split("/");
            String path = "";

            for (String segment : segments) {
               int length = segment.length();
               int index = 0;

               // Scans by code point, so a segment made only of whitespace counts as blank, just
               // like an empty one.
               while (true) {
                  if (index >= length) {
                     // a blank segment stands for the home directory
                     crumbs.addView(listView.createTagView(listView.getString(R.string.note_list_home_directory_name),
                           R.drawable.ic_home_symbolic, new NotesNavigationClickListener(listView, 0), new ClearSelectionLongClickListener(listView)));
                     break;
                  }

                  int codePoint = segment.codePointAt(index);
                  if (!Character.isWhitespace(codePoint)) {
                     // Each segment chip opens the full prefix built so far, such as notes/work.
                     path = path.isEmpty() ? segment : path + "/" + segment;
                     crumbs.addView(listView.createTagView("/", 0, null, null));
                     crumbs.addView(listView.createTagView(segment, 0, new ApplySelectionClickListener(listView, path), null));
                     break;
                  }

                  index += Character.charCount(codePoint);
               }

               listView.breadcrumbsScrollView.post(new ScrollToEndRunnable(listView));
            }

            // Unregistering makes the rebuild one-shot; later refreshes leave the bar as it is.
            this.holder.adapter.removeLoadStateListener(this);
         }
      } else if (state instanceof LoadState.Error) {
         Timber.e("loading error");
      }

      return Unit.INSTANCE;
   }
}
