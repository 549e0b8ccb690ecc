/*
 * Downloads a web page, extracts its main article with Readability4J and reports the result to a
 * convert listener on the presenter's main executor. When no network is available, the fetch is
 * skipped and the listener gets a message. Otherwise the article HTML is either passed on with the
 * article title, or first rendered to markdown and delivered through a callback task. Any
 * exception during fetching or parsing is logged and reported to the listener as its string form.
 */
package app.notes;

import android.net.TrafficStats;
import android.net.Uri;

import app.markdown.editor.ThreadPools;
import app.network.NetworkUtils;
import net.dankito.readability4j.Article;
import net.dankito.readability4j.Readability4J;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import timber.log.Timber;

public final class HtmlFetchTask implements Runnable {
    public final HtmlConverterPresenter presenter;
    public final String url;
    public final boolean withMarkdown;
    public final HtmlConverterPresenter.ConvertListener callback;

    public HtmlFetchTask(HtmlConverterPresenter presenter, String url, boolean withMarkdown, HtmlConverterPresenter.ConvertListener callback) {
        this.presenter = presenter;
        this.url = url;
        this.withMarkdown = withMarkdown;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object[] args = {url, withMarkdown};
        HtmlConverterPresenter.ConvertListener listener = callback;
        boolean markdownRequested = withMarkdown;
        HtmlConverterPresenter presenter = this.presenter;
        ThreadPools.MainThreadExecutor executor = presenter.mainExecutor;
        try {
            Timber.i("getHTMLFromURLWithListener .url %s .markdown %s", args);
            if (!NetworkUtils.isNetworkAvailable(presenter.context)) {
                executor.execute(() -> listener.onMessage("No internet connection"));
                return;
            }
            // Tags this thread's network traffic so it can be told apart in traffic statistics.
            TrafficStats.setThreadStatsTag(13);
            // The URL is percent-decoded before connecting, while the undecoded form is still
            // given to Readability4J as its base URL.
            Connection request = Jsoup.connect(Uri.decode(url));
            // Each header replaces an earlier value of the same name
            request.header("Accept-Encoding", "gzip, deflate");
            request.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0");
            // A max body size of zero lifts Jsoup's body limit, so large pages are read in full;
            // the timeout is 20000 ms.
            request.maxBodySize(0);
            request.timeout(20000);
            request.followRedirects(true);
            String content = request.get().outerHtml();
            Article note = new Readability4J(url, content).parse();
            Element doc = note.getArticleContent();
            // Readability4J may find no article content, in which case null is passed on to the
            // renderer or listener.
            String resultText = (doc != null) ? doc.outerHtml() : null;
            if (markdownRequested) {
                String markdown = presenter.converter.renderHtml(resultText);
                executor.execute(new app.crypto.CallbackTask(listener, note, markdown, 1));
            } else {
                executor.execute(() -> listener.onConverted(note.getTitle(), resultText));
            }
        } catch (Exception e) {
            Timber.e(e);
            executor.execute(() -> listener.onMessage(e.toString()));
        }
    }
}
