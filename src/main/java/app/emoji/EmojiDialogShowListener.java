/*
 * Runs when the emoji dialog appears. It opens the keyboard on the search field and installs
 * EmojiEditorActionListener so the done key picks an emoji. It then sizes the grid from the
 * measured width of the given view. The fields are captured at construction so this setup can wait
 * until the dialog is actually shown.
 */
package app.emoji;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;

import org.eu.thedoc.markdown.plugins.emojis.EmojiDialogFragment;

public final class EmojiDialogShowListener implements DialogInterface.OnShowListener {

    public final EmojiDialogFragment dialogFragment;
    public final AppCompatEditText editText;
    public final View view;
    public final GridLayoutManager layoutManager;

    public EmojiDialogShowListener(EmojiDialogFragment emojiDialogFragment, AppCompatEditText appCompatEditText, View view, GridLayoutManager gridLayoutManager) {
        this.dialogFragment = emojiDialogFragment;
        this.editText = appCompatEditText;
        this.view = view;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EmojiDialogFragment emojiDialogFragment = this.dialogFragment;
        AppCompatEditText appCompatEditText = this.editText;
        AndroidUtils.showKeyboard(appCompatEditText);
        appCompatEditText.setOnEditorActionListener(new EmojiEditorActionListener(emojiDialogFragment, dialogInterface, appCompatEditText));
        int width = this.view.getWidth();
        // Before layout the width is 0, and the span count is then left as it was. Otherwise
        // integer division floors: for example, 720px over 64dp at density 2 (128px) gives 5
        // columns.
        if (width > 0) {
            // One grid column per 64dp of available width.
            this.layoutManager.setSpanCount(width / DensityUtils.dpToPx(emojiDialogFragment.requireContext(), 64));
        }
    }
}
