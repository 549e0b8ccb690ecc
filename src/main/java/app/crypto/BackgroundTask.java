/*
 * Runnables that carry one deferred piece of work, chosen by kind, with owner, payload and extra
 * cast to that kind's types inside run. Kind 0 forwards a PendingIntent and tag to every
 * OpenPgpManager listener. Kind 1 puts new text and a selection into a note editor and re-renders
 * it. Kind 2 is the network job for HtmlConverterPresenter: it fetches a video page, builds a
 * VideoInfo from its markup and posts either the VideoInfo or the failure back through the
 * presenter's main-thread executor. A kind paired with the wrong argument types fails with
 * ClassCastException only when run executes.
 */
package app.crypto;

import timber.log.Timber;

import android.app.PendingIntent;
import android.net.TrafficStats;

import app.markdown.editor.ThreadPools;
import app.notes.HtmlConverterPresenter;
import app.tasks.IntentTask;
import app.tasks.CallableTask;
import app.network.NetworkUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Element;
import org.eu.thedoc.valbenex.databases.models.VideoInfo;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import video.UrlParams;

import java.net.ConnectException;
import java.util.Collections;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public BackgroundTask(Object owner, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Always builds a kind 1 task; payload holds the selection as start at index 0 and end at
     * index 1, and extra is the replacement text.
     */
    public BackgroundTask(NoteEditFragment owner, String extra, int[] payload) {
        this.kind = 1;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kinds with no case, including negative values, fall to default and do nothing.
        switch (kind) {
            case 0: {
                var manager = (OpenPgpManager) owner;
                var intent = (PendingIntent) payload;
                var tag = (String) extra;
                for (OpenPgpManager.OpenPgpListener it : Collections.unmodifiableSet(manager.listeners)) {
                    it.onUserInteractionRequired(intent, tag);
                }
                break;
            }
            case 1: {
                var fragment = (NoteEditFragment) owner;
                var newText = (String) extra;
                var newCursor = (int[]) payload;
                // The text is set before the selection because the selection indexes the new text;
                // both indices must lie within its length or setSelection throws.
                fragment.editor.setText(newText);
                fragment.editor.setSelection(newCursor[0], newCursor[1]);
                // The note's content is taken back from the editor after setting it, so the note
                // and the editor hold the same string before render runs.
                fragment.currentNote.content = fragment.editor.getText().toString();
                fragment.render();
                break;
            }
            case 2: {
                var presenter = (HtmlConverterPresenter) owner;
                var request = (UrlParams) payload;
                var youTubeUrl = (String) extra;
                ThreadPools.MainThreadExecutor uiCallback = presenter.mainExecutor;
                try {
                    // With no network the task posts a ConnectException through the same
                    // CallableTask path as other failures, then returns before any request is
                    // made.
                    final boolean isConnected = NetworkUtils.isNetworkAvailable(presenter.context);
                    if (!isConnected) {
                        uiCallback.execute(new CallableTask(1, request, new ConnectException("No network connection")));
                        return;
                    }
                    // Tags this thread's socket traffic for TrafficStats accounting before the
                    // connection opens.
                    TrafficStats.setThreadStatsTag(0xE);
                    Connection connection = Jsoup.connect(youTubeUrl);
                    Connection.Request settings = connection.request();
                    Validate.notEmpty("Accept-Encoding", "Header name must not be empty");
                    // Each header is removed before it is added, so the request carries one value
                    // for that name rather than two.
                    settings.removeHeader("Accept-Encoding");
                    settings.addHeader("Accept-Encoding", "gzip, deflate");
                    Validate.notEmpty("User-Agent", "Header name must not be empty");
                    settings.removeHeader("User-Agent");
                    settings.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0");
                    // Timeout is in milliseconds, so 30000 allows 30 seconds.
                    settings.timeout(30000);
                    settings.followRedirects(true);
                    // the video metadata is read from the page's schema.org markup
                    final Element element = connection.get().select("div[itemtype=http://schema.org/VideoObject]").first();
                    // Elements.attr returns an empty string when no element has the attribute, so
                    // a missing property yields an empty field, not null.
                    final var title = element.select("meta[itemprop=name]").attr("content");
                    final var videoId = element.select("meta[itemprop=videoId]").attr("content");
                    final var urlVideo = element.select("link[itemprop=url]").attr("href");
                    final var channelId = element.select("meta[itemprop=channelId]").attr("content");
                    final var author = element.select("span[itemprop=author]").select("link[itemprop=name]").attr("content");
                    final var authorUrl = element.select("span[itemprop=author]").select("link[itemprop=url]").attr("href");
                    final var thumbnailUrl = element.select("link[itemprop=thumbnailUrl]").attr("href");
                    final var views = element.select("meta[itemprop=interactionCount]").attr("content");
                    final var publishedAt = element.select("meta[itemprop=datePublished]").attr("content");
                    final VideoInfo videoInfo = new VideoInfo();
                    videoInfo.title = title;
                    videoInfo.videoId = videoId;
                    videoInfo.videoUrl = urlVideo;
                    videoInfo.channelId = channelId;
                    videoInfo.author = author;
                    videoInfo.authorUrl = authorUrl;
                    videoInfo.thumbnailUrl = thumbnailUrl;
                    videoInfo.likeCount = views;
                    videoInfo.datePublished = publishedAt;
                    // Success and failure both go back through uiCallback, keyed by the same
                    // request object, so the receiver can match the result to its call.
                    uiCallback.execute(new IntentTask(1, request, videoInfo));
                } catch (Exception e) {
                    Timber.e(e);
                    // Every exception, from the fetch, the parse or the field reads, is logged and
                    // then delivered through the same path as the no-network case.
                    uiCallback.execute(new CallableTask(1, request, e));
                }
                break;
            }
            // Kinds other than 0, 1 and 2 were a document importer's merged lambda; nothing in the
            // app builds one.
            default:
                break;
        }
    }
}
