/*
 * WebView client for the HTML-to-markdown share fragment. It disables the fragment's floating
 * button while a page loads and enables it once loading finishes. At that point it also stores the
 * WebView on the fragment and turns off the loading controller's drawer. On a certificate error it
 * asks the user in a dialog whether to continue. All URL loads stay in the WebView.
 */
package app.share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog.LogDialogActionListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.widgets.intents.ShareHtmlToMarkdownConverterFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ShareHtmlWebViewClient extends WebViewClient {
    public final ShareHtmlToMarkdownConverterFragment fragment;

    public ShareHtmlWebViewClient(ShareHtmlToMarkdownConverterFragment shareHtmlToMarkdownConverterFragment) {
        this.fragment = shareHtmlToMarkdownConverterFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ShareHtmlToMarkdownConverterFragment shareHtmlToMarkdownConverterFragment = this.fragment;
        shareHtmlToMarkdownConverterFragment.loadingController.setDrawerEnabled(false);
        // The WebView is stored before the button is enabled, so the reference is set whenever the
        // button can be pressed.
        shareHtmlToMarkdownConverterFragment.webView = webView;
        shareHtmlToMarkdownConverterFragment.floatingButton.setEnabled(true);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Keeps the button off until onPageFinished runs for this load.
        this.fragment.floatingButton.setEnabled(false);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Let the user decide whether to proceed despite the invalid certificate.
        ShareHtmlToMarkdownConverterFragment shareHtmlToMarkdownConverterFragment = this.fragment;
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(shareHtmlToMarkdownConverterFragment.requireContext());
        dialogBuilder.setMessage(R.string.web_page_scraper_error_ssl_invalid);
        // Yes hands the handler to LogDialogActionListener with the value 2; cancel goes to
        // SslCancelListener, which cancels the load.
        dialogBuilder.setPositiveButton(shareHtmlToMarkdownConverterFragment.getString(R.string.dialog_btn_yes), new LogDialogActionListener(sslErrorHandler, 2));
        dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, new SslCancelListener(sslErrorHandler));
        dialogBuilder.show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load every URL itself instead of passing it to another
        // app.
        return false;
    }
}
