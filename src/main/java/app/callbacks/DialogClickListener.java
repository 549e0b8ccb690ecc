package app.callbacks;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.introduction.screens.IntroductionFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import bibtex.listeners.BibTexStyleAdapter;
import clicklisteners.MultiDialogClickListener;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import storage.FileItem;
import tasks.TaskRunnable;
import timber.log.Timber;

/**
 * Mode 0 opens the add-note dialog, 1 steps the introduction pager, and any other value deletes a
 * BibTeX style with undo.
 */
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
                NoteFragment.FolderCallback callback = (NoteFragment.FolderCallback) owner;
                String t_target = (String) target;
                NoteFragment frag = callback.fragment;
                DialogLauncher dialogs = frag.getAppComponent().services.dialogs();
                FragmentManager fm = frag.getParentFragmentManager();
                AddNoteDialogFragment.AddNoteOptions options = new AddNoteDialogFragment.AddNoteOptions(
                        frag.repoModel,
                        frag.noteArgs.noteUri,
                        t_target,
                        false,
                        true,
                        true,
                        "NOTE"
                );
                dialogs.showAddNoteDialog(fm, options);
            }
            break;
            case 1: {
                IntroductionFragment frg = (IntroductionFragment) owner;
                ViewPager2 pager = (ViewPager2) target;
                // Moves one page ahead; on the last page the presenter's onRetry finishes the
                // slides instead.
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
                BibTexStyleDialogFragment.StyleListener listener = adapter.listener;
                BibTexStyleDialogFragment frg = listener.fragment;
                // Must be set before the delete is queued and before the list copy reads it back.
                frg.styleToDelete = style;
                ListenerRegistry styleTasks = frg.styleViewModel.styleTasks;
                Uri uri = style.getUri();
                styleTasks.backgroundExecutor.execute(new TaskRunnable(1, styleTasks, uri));

                BibTexStyleAdapter styleAdapter = frg.styleAdapter;
                FileItem toDelete = frg.styleToDelete;
                // The style is removed from a fresh copy right away, without waiting for the
                // background delete.
                ArrayList list = new ArrayList<>(styleAdapter.items.f);
                list.remove(toDelete);
                styleAdapter.submitList(list);

                Snackbar snackBar = Snackbar.make(frg.styleList, frg.getString(R.string.dialog_style_deleted), Snackbar.LENGTH_LONG);
                // Undo goes through mode 3 of the same style listener, while the delete task is
                // already queued.
                MultiDialogClickListener undoListener = new MultiDialogClickListener(listener, 3);
                snackBar.setAction(snackBar.getContext().getText(R.string.dialog_style_undo), undoListener);
                snackBar.show();
            }
            break;
        }
    }
}
