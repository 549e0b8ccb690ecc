/*
 * Loads a web page in a WebView. When the floating button is pressed, a JavaScript bridge carries
 * the page's address, HTML and title into processHtml. That method queues a MarkdownFromHtmlTask
 * whose listener does one of two things: it shows an error and closes the activity, or it writes
 * the markdown with a web-clipper header to a cache file and opens that file in
 * MarkdownViewerActivity. loadingController is set in onViewCreated and used by every later step,
 * so the host must implement HostCallbacks. The WebView is destroyed in onDestroyView.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.FragmentActivity;

import app.notes.HtmlConverterPresenter;
import app.notes.MarkdownFromHtmlTask;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.EditorTextUtils;
import app.share.ShareHtmlWebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import java.io.File;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

import ui.HostCallbacks;

public class ShareHtmlToMarkdownConverterFragment extends CompositionFragment {

    /**
     * Set in onViewCreated. setDrawerEnabled is called with true when a load or conversion starts,
     * and with false when it fails or succeeds.
     */
    public HostCallbacks loadingController;
    public WebView webView;
    public FloatingActionButton floatingButton;

    /**
     * Turns the host flag off, reports the message and closes the hosting activity, so any failure
     * ends the whole share flow.
     */
    public final void showError(String message) {
        loadingController.setDrawerEnabled(false);
        super.onMessage(message);
        requireActivity().finish();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_web_page, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page address comes from the fragment arguments; requireArguments throws if no
        // arguments were set.
        final String url = requireArguments().getString("args-url");

        // Returns before building the page when the host activity does not implement
        // HostCallbacks.
        if (!(requireActivity() instanceof HostCallbacks)) {
            showError("Parent Activity Must Implement " + HostCallbacks.class.getName());
            return;
        }
        loadingController = getComposition().getHostCallbacks();

        webView = view.findViewById(R.id.activity_share_web_page_web_view);
        floatingButton = view.findViewById(R.id.floatingActionButton);

        TooltipCompat.setTooltipText(floatingButton, floatingButton.getContentDescription());
        // The button hands the loaded page (address, HTML and title) to processHtml through the bridge.
        floatingButton.setOnClickListener(v -> {
            loadingController.setDrawerEnabled(true);
            // Runs inside the page. The bridge object is this fragment, so processHtml gets
            // document.URL as source, the outer HTML as content and document.title as resultId.
            webView.evaluateJavascript("bridge.processHtml(document.URL, document.documentElement.outerHTML, document.title);", null);
        });

        // JavaScript must be on for evaluateJavascript and the bridge. File, content and
        // geolocation access are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Exposes this fragment to page scripts as window.bridge. Page scripts can call only the
        // methods annotated with JavascriptInterface, which here means processHtml.
        webView.addJavascriptInterface(this, "bridge");
        webView.setWebViewClient(new ShareHtmlWebViewClient(this));
        webView.loadUrl(url);

        // Goes true as loading starts and back to false only in showError or after a successful
        // conversion.
        loadingController.setDrawerEnabled(true);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Releases the WebView once the view is gone and clears the field.
            webView.destroy();
            webView = null;
        }
    }

    @JavascriptInterface
    public void processHtml(String source, String content, String resultId) {
        HtmlConverterPresenter presenter = getComposition().getServices().tasks;
        ConverterListener listener = new ConverterListener() {

            @Override
            public final void onMessage(String message) {
                // Any failure message from the conversion closes the activity through the outer
                // showError.
                ShareHtmlToMarkdownConverterFragment.this.showError(message);
            }

            @Override
            public final void onConverted(String title, String markdown) {
                Timber.i("title %s, markdown %s", title, markdown);
                loadingController.setDrawerEnabled(false);
                // The cleaned title names the cache file, so two pages with the same title map to
                // the same file.
                final String filename = EditorTextUtils.sanitizeFileName(title);

                // Create file, extension
                final File originFile = new File(requireContext().getCacheDir(),
                        filename + "." + ArchiveFormat.MARKDOWN.extension
                );
                // A leftover file with the same name is deleted first; the log line runs only when
                // that delete succeeds.
                if (originFile.exists() && originFile.delete()) {
                    Timber.i("file-exists-deleted %s", originFile.getAbsolutePath());
                }

                // Write Content
                try {
                    // The header is built from the title and the page address passed in as source.
                    // The markdown follows it after a single newline.
                    final String metaHeader = VariableExpander.populateWebClipperFormat(requireContext(), title, source);
                    final String content = metaHeader
                            .concat("\n")
                            .concat(markdown);

                    DocumentFiles.writeFile(originFile, content);
                    FragmentActivity activity = requireActivity();
                    Uri uri = Uri.fromFile(originFile);
                    final Intent intent = new Intent();
                    intent.setClass(activity, MarkdownViewerActivity.class);
                    // setFlags replaces any earlier flags, leaving only NEW_DOCUMENT, so the
                    // viewer opens as its own document task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("args-import-enabled", true);
                    startActivity(intent);
                    requireActivity().finish();
                } catch (Exception exception) {
                    // An exception from building the header, writing the file or starting the
                    // viewer is shown as its toString text and ends the activity.
                    showError(exception.toString());
                }
            }

        };
        // The task gets the source address, the page HTML, the listener and the third bridge
        // argument, and reports back through onMessage or onConverted.
        presenter.executor.execute(new MarkdownFromHtmlTask(presenter, source, content, listener, resultId));
    }

    /**
     * Hears the converted page (title and markdown) or a message about a failure.
     */
    public interface ConverterListener extends HtmlConverterPresenter.ConvertListener {
        /**
         * Receives error text; the fragment's listener closes the activity when this is called.
         */
        void onMessage(String message);

        /**
         * Receives the page title and the page converted to markdown.
         */
        void onConverted(String title, String markdown);
    }
}
