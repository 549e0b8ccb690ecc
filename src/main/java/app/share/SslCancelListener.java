/*
 * Dialog button listener that cancels the pending SSL error, so the WebView does not continue
 * loading the page; the clicked button index is ignored.
 */
package app.share;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
    }
}
