/*
 * Click handler whose behavior is chosen by mode, with owner and target cast to that mode's types.
 * Mode 0 opens the add-note dialog in the note fragment's child fragment manager, for the
 * fragment's repository and subfolder and with the target string. Mode 1 steps an introduction
 * pager forward. Any other mode asks a BibTeX style adapter's listener to delete a style file.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;



import org.eu.thedoc.introduction.screens.IntroductionFragment;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import bibtex.listeners.BibTexStyleAdapter;
import storage.FileItem;
import timber.log.Timber;

public final class DialogClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object target;
    public final int mode;

    public DialogClickListener(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                NoteFragment frag = (NoteFragment) owner;
                String t_target = (String) target;
                FragmentManager fm = frag.getChildFragmentManager();
                // The fixed flags and the "NOTE" label are passed to NoteArgs as given, together
                // with the target string.
                AddNoteDialogFragment.NoteArgs options = new AddNoteDialogFragment.NoteArgs(
                        frag.repoModel,
                        frag.note.subfolder,
                        t_target,
                        false,
                        true,
                        true,
                        "NOTE"
                );
                DialogLauncher.showAddNoteDialog(fm, options);
            }
            break;
            case 1: {
                IntroductionFragment frg = (IntroductionFragment) owner;
                ViewPager2 pager = (ViewPager2) target;
                // Advances while a next page exists; on the last page it logs and calls the
                // presenter's onRetry instead. With three pages and current index 2, the test 2 +
                // 1 < 3 fails, so the slides finish.
                if (pager.getCurrentItem() + 1 < pager.getAdapter().getItemCount())
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                else {
                    Timber.i("finish-slides");
                    frg.presenter.onRetry();
                }
            }
            break;
            default: {
                BibTexStyleAdapter adapter = (BibTexStyleAdapter) owner;
                FileItem style = (FileItem) this.target;
                // The style dialog deletes the style (with its undo) through the adapter's host.
                adapter.listener.onRequestDelete(style);
            }
        }
    }
}
