/*
 * Converts already-loaded HTML into markdown. Readability4J extracts the main article, and the
 * presenter's renderer turns it into markdown. A UI task then delivers the markdown with the
 * result identifier to the converter listener on the main executor. Failures are logged and sent
 * to the listener as messages.
 */
package app.notes;

import app.markdown.editor.ThreadPools;
import app.network.NetworkUtils;
import net.dankito.readability4j.Readability4J;
import org.jsoup.nodes.Element;
import timber.log.Timber;
import org.eu.thedoc.valbenex.widgets.intents.ShareHtmlToMarkdownConverterFragment;

public final class MarkdownFromHtmlTask implements Runnable {
    public final HtmlConverterPresenter presenter;
    public final String url;
    public final String html;
    public final ShareHtmlToMarkdownConverterFragment.ConverterListener callback;
    public final String resultId;

    public MarkdownFromHtmlTask(HtmlConverterPresenter presenter, String url, String html, ShareHtmlToMarkdownConverterFragment.ConverterListener callback, String resultId) {
        this.presenter = presenter;
        this.url = url;
        this.html = html;
        this.callback = callback;
        this.resultId = resultId;
    }

    @Override
    public final void run() {
        Object[] args = {url, html};
        HtmlConverterPresenter.ConvertListener listener = callback;
        String identifier = resultId;
        ThreadPools.MainThreadExecutor executor = presenter.mainExecutor;
        try {
            Timber.i("getMarkdownFromHtml .url %s .html %s", args);
            // Network availability is checked even though the HTML is supplied, so conversion
            // stops with a message when offline.
            if (!NetworkUtils.isNetworkAvailable(presenter.context)) {
                executor.execute(() -> listener.onMessage("No internet connection"));
                return;
            }
            Element doc = new Readability4J(url, html).parse().getArticleContent();
            // When no article content is found, null is handed to the renderer.
            String htmlText = (doc != null) ? doc.outerHtml() : null;
            String markdown = presenter.converter.renderHtml(htmlText);
            executor.execute(new UiUpdateTask(callback, identifier, markdown));
        } catch (Exception e) {
            Timber.e(e);
            executor.execute(() -> listener.onMessage(e.toString()));
        }
    }
}
