/*
 * Copies a string to the system clipboard as plain text, optionally flagged as sensitive, and
 * reports success or failure through DataStore.showMessage.
 */
package app.markdown.editor;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import timber.log.Timber;

import storage.DataStore;

import org.eu.thedoc.valbenex.R;

public final class Clipboards {

    /**
     * The label argument is the copied text itself, and the clip's own label is left empty.
     * Success is reported only on API 32 (S_V2) and below, while a missing clipboard service
     * reports an error on every version.
     */
    public static void copyToClipboard(Context ctx, String label, boolean isKey) {
        Timber.i("copyToClipboard .text %s .isSensitive %s", label, isKey);
        final var ds = new DataStore(ctx);
        ClipboardManager clipboard = (ClipboardManager) ctx
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", label);
            // Flag the clip as sensitive content
            if (isKey) {
                PersistableBundle bundle = new PersistableBundle();
                // Android 13 and later read this extra to mask the text in the copy confirmation,
                // and older versions ignore it.
                bundle.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
                clip.getDescription().setExtras(bundle);
            }
            clipboard.setPrimaryClip(clip);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                ds.showMessage(ctx.getString(R.string.clipboard_success), "information");
            }
        } else {
            ds.showMessage(
                    ctx.getString(R.string.clipboard_error),
                    "error");
        }
    }
}
