/*
 * Once a dialog is shown, makes its message text selectable and turns web URLs in it into links.
 * Only androidx AlertDialog instances are accepted, and a dialog without a message view is left as
 * it is.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.text.util.LinkifyCompat;

public final class SelectableMessageListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        TextView messageView = (TextView)((androidx.appcompat.app.AlertDialog)dialogInterface).findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextIsSelectable(true);
            LinkifyCompat.addLinks(messageView, Linkify.WEB_URLS);
        }
    }
}
