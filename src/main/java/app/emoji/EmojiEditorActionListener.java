/*
 * Handles keyboard actions in the emoji search field. On done, it sends the first emoji of the
 * adapter's current list to the fragment's listener and dismisses the dialog. For any other action
 * it returns false, which leaves the action to the editor's default handling.
 */
package app.emoji;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import org.eu.thedoc.markdown.plugins.emojis.EmojiDialogFragment;

import emoji.Emoji;

public final class EmojiEditorActionListener implements TextView.OnEditorActionListener {

    public final EmojiDialogFragment dialogFragment;
    public final DialogInterface dialog;
    public final AppCompatEditText editText;

    public EmojiEditorActionListener(EmojiDialogFragment emojiDialogFragment, DialogInterface dialogInterface, AppCompatEditText appCompatEditText) {
        this.dialogFragment = emojiDialogFragment;
        this.dialog = dialogInterface;
        this.editText = appCompatEditText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the "done" IME action picks the first listed emoji.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        EmojiDialogFragment emojiDialogFragment = this.dialogFragment;
        // Index 0 is read only after the emptiness check, so an empty list yields null rather than
        // an exception.
        Emoji emoji = emojiDialogFragment.emojiAdapter.getCurrentList().isEmpty() ? null : emojiDialogFragment.emojiAdapter.getCurrentList().get(0);
        // An empty list or a null first entry clears the search text and keeps the dialog open.
        if (emoji != null) {
            emojiDialogFragment.listener.onEmojiClick(emoji);
            this.dialog.dismiss();
        } else {
            this.editText.setText("");
        }
        // Returning true from either branch marks the done action as consumed, so the editor does
        // not handle it again.
        return true;
    }
}
