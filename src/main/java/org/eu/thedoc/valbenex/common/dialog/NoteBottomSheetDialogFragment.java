/*
 * Shows a bottom sheet of actions for one note in one repository, both rebuilt from JSON
 * arguments. Row visibility and labels depend on the note's state: whether it is locked,
 * bookmarked or a folder, and whether the repository uses encryption. The fragment also serves as
 * the confirmation callback and the repository-picker callback. Tag 0 from the confirmation
 * triggers a delete. A picked repository under the move or copy selector tag is forwarded to
 * NoteActionListener.onMoveOrCopy, after which the sheet closes. Both objects are read before any
 * row is set up, because the visibility rules use them.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.ClickAction;

import clicklisteners.MultiDialogClickListener;
import clicklisteners.ShortcutDialogClickListener;


import app.listeners.ClickHandler;
import app.listeners.DialogClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.ui.snippets.DialogLaunchClickListener;

public class NoteBottomSheetDialogFragment extends CompositionDialogFragment<NoteBottomSheetDialogFragment.NoteActionListener>
        implements ConfirmationDialogFragment.ConfirmationListener, RepoListDialogFragment.RepoSelectionCallback {

    public Note note;
    public RepositoryModel repo;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both "args-repo-model" and "args-note-model" must be present. Later lines dereference
        // repo and note without a null check.
        repo = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        note = new Gson().fromJson(requireArguments().getString("args-note-model"), Note.class);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View contentView = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_note, null);
        dialog.setContentView(contentView);
        final BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from((LinearLayout) contentView.findViewById(R.id.bottom_sheet));
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        final AppCompatTextView renameNote = (AppCompatTextView) contentView.findViewById(R.id.tv_rename_note);
        final AppCompatTextView shareNote = (AppCompatTextView) contentView.findViewById(R.id.tv_share);
        final AppCompatTextView copyMoveNote = (AppCompatTextView) contentView.findViewById(R.id.tv_copy_move);
        final AppCompatTextView bookmarkNote = (AppCompatTextView) contentView.findViewById(R.id.tv_bookmark);
        final AppCompatTextView encryptDecryptNote = (AppCompatTextView) contentView.findViewById(R.id.tv_encrypt_decrypt);
        // The encrypt/decrypt row is hidden when the repository's method is exactly "NONE".
        // Otherwise its label is "decrypt" for a locked note and "encrypt" for an unlocked one.
        encryptDecryptNote.setVisibility(repo.getEncryptionMethod().equals("NONE") ? View.GONE : View.VISIBLE);
        encryptDecryptNote.setText(getString(note.isLocked() ? R.string.bottom_sheet_note_decrypt : R.string.bottom_sheet_note_encrypt));

        final AppCompatTextView editBookmarkNote = (AppCompatTextView) contentView.findViewById(R.id.tv_edit_note);
        // The edit-bookmark row exists only for notes that are already bookmarked.
        editBookmarkNote.setVisibility(note.isBookmark() ? View.VISIBLE : View.GONE);
        editBookmarkNote.setOnClickListener(new DialogLaunchClickListener(this, 2));

        final AppCompatTextView deleteNote = (AppCompatTextView) contentView.findViewById(R.id.tv_delete);


        // The sheet is dismissed before the listener opens its editor: the dismiss pops the
        // sheet's back-stack entry, and with it any dialog added to the same manager after it.
        renameNote.setOnClickListener(v -> {
            dismiss();
            listener.onRename(note);
        });

        // display changes
        bookmarkNote.setCompoundDrawablesWithIntrinsicBounds(note.isBookmark() ? R.drawable.ic_star : R.drawable.ic_star_unfilled, 0, 0, 0);
        // A bookmarked note gets the filled star and its label is prefixed with "!". An
        // unbookmarked note gets the outline star and the plain label.
        bookmarkNote.setText(note.isBookmark()
                ? "!" + getString(R.string.bottom_sheet_note_bookmark)
                : getString(R.string.bottom_sheet_note_bookmark));

        bookmarkNote.setOnClickListener(new ClickAction(this, 1));

        copyMoveNote.setOnClickListener(new ClickHandler(this, 2));

        // For folders only the share row's visibility changes. Its click listener is still
        // attached on the next line.
        if (note.isFolder()) {
            shareNote.setVisibility(View.GONE);
        }

        shareNote.setOnClickListener(new DialogClickListener(1, this));

        encryptDecryptNote.setOnClickListener(new MultiDialogClickListener(this, 2));

        deleteNote.setOnClickListener(new ShortcutDialogClickListener(3, this));
        return dialog;
    }

    @Override
    public final void onConfirmed(int confirmTag) {
        // Only tag 0 deletes. Any other tag is ignored and dismiss is not called.
        if (confirmTag == 0) {
            listener.onDeleteNote(note);
            dismiss();
        }
    }

    @Override
    public final void onRepoListCancel(String tag) {
        // The listener is told the selection was cancelled.
        listener.onSelectionCancelled();
    }

    @Override
    public final void onRepoPicked(RepositoryModel selectedRepo, String selectedPath, String selectorTag) {
        // Any other selector tag is ignored, but dismiss still runs either way.
        if (selectorTag.equals("action-note-move") || selectorTag.equals("action-note-copy")) {
            // isMove is true only for "action-note-move": "action-note-copy" passes false. The
            // picked path goes in as the listener's first argument.
            listener.onMoveOrCopy(selectedPath, note, selectedRepo, selectorTag.equals("action-note-move"));
        }
        dismiss();
    }

    /**
     * Host callbacks. onMoveOrCopy receives the picked path, the note, the picked repository, and
     * the move flag.
     */
    public interface NoteActionListener {
        void onRename(Note note);

        void onShare(Note note);

        void onMoveOrCopy(String tag, Note document, RepositoryModel currentRepo, boolean isMove);

        void onToggleBookmark(Note note);

        void onDeleteNote(Note note);

        void onSelectionCancelled();
    }
}
