/*
 * When an AlertDialog is shown, makes its message text selectable and turns web URLs in it into
 * clickable links.
 */
package app.ui.style;

import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.text.util.LinkifyCompat;

public final class SelectableMessageListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog resultDialog = (AlertDialog) dialog;
        TextView infoTv = (TextView) resultDialog.findViewById(android.R.id.message);
        // findViewById gives null when the dialog has no message view, and the text step is then
        // skipped.
        if(infoTv!=null){
            infoTv.setTextIsSelectable(true);
            LinkifyCompat.addLinks(infoTv, Linkify.WEB_URLS);
        }
    }
}
