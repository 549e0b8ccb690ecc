/*
 * One click listener shared by three screens, with kind choosing both the action and the type that
 * owner is cast to. Kind 0 makes the restore dialog pick a ZIP from storage, and 1 saves the draft
 * editor's text to every draft listener. Any other value opens an integer dialog for the theme's
 * heading break height. A kind paired with the wrong owner type throws ClassCastException.
 */
package restore;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import app.markdown.editor.ArchiveFormat;

import java.util.Collections;
import java.util.Set;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.restore.RestoreDialogFragment;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesBase;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesView;

import share.IntentLauncher;

public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogActionListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {
            case 0:
                RestoreDialogFragment restoreDialogFragment = (RestoreDialogFragment) this.owner;

                restoreDialogFragment.showInfoMessage("Selecting from storage");

                // Same steps as the positive button wired by RestoreButtonShowListener: a notice,
                // then a picker limited to the ZIP archive mime type.
                IntentLauncher launcher = restoreDialogFragment.getComposition().getIntentLauncher();
                launcher.pickContent(990, false, ArchiveFormat.ZIP.mime);
                break;
            case 1:
                DraftNotesView draftNotesView = (DraftNotesView) this.owner;
                // A read-only view over the live listener set, not a copy.
                Set set = Collections.unmodifiableSet(draftNotesView.listeners);
                // The editor text becomes the draft; a draft picked from the list (its JSON is the
                // editor's tag) keeps its id, so it is updated rather than added again.
                Object tag = draftNotesView.note.getTag();
                NoteDraftModel draft = tag == null ? new NoteDraftModel() : new Gson().fromJson((String) tag, NoteDraftModel.class);
                // Null editor text is stored as an empty string.
                draft.path = draftNotesView.note.getText() == null ? "" : draftNotesView.note.getText().toString();
                draft.timestamp = System.currentTimeMillis();
                // Every listener receives the same draft object with action "add".
                set.forEach(listener -> ((DraftNotesBase.DraftNotesListener) listener).onItemAction(draft, "add"));
                break;
            default:
                // show int dialog to ask size
                MarkdownThemeDialogFragment markdownThemeDialogFragment = ((MarkdownThemeDialogFragment) this.owner);
                DialogLauncher dialogLauncher = markdownThemeDialogFragment.getComposition().dialogs.getDialog();
                FragmentManager fragmentManager = markdownThemeDialogFragment.getChildFragmentManager();
                // The range bounds come from integer resources, and the initial value comes from
                // the theme dialog's text field.
                int rangeMinHeight = markdownThemeDialogFragment.getResources().getInteger(R.integer.heading_break_height_min);
                int rangeMaxHeight = markdownThemeDialogFragment.getResources().getInteger(R.integer.heading_break_height_max);
                // Empty or non-numeric field text makes parseInt throw NumberFormatException
                // before any dialog shows.
                int headingBreakHeight = Integer.parseInt(markdownThemeDialogFragment.headingBreakHeightText.getText().toString());

                dialogLauncher.showIntegerDialog(fragmentManager, rangeMinHeight, rangeMaxHeight, headingBreakHeight,
                        "req-code-heading-break-height");
                break;
        }
    }
}
