/*
 * Handles a shared video URL. Only an ACTION_SEND of text/plain with a network URL starts a
 * VideoFetchTask on the fetcher's executor; any other intent finishes immediately. Here only the
 * error path is wired: it logs, shows a toast and finishes. The static applyTemplate fills a note
 * template from a VideoInfo by replacing $name$ placeholders with the matching fields.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.webkit.URLUtil;

import fetch.Fetcher;

import java.util.regex.Matcher;


import org.eu.thedoc.valbenex.databases.models.VideoInfo;

import process.ProcessActivity;

import tasks.VideoFetchTask;

import video.VideoFetcher;

public class ShareVideoActivity extends ProcessActivity {

    /**
     * Each replaceAll swaps every literal $placeholder$ for one VideoInfo field, with
     * quoteReplacement keeping "$" and "\" in the values literal. The activity parameter is not
     * read. Example: "$author$ - $title$" with author "Chan" and title "Clip" gives "Chan - Clip".
     */
    public static String applyTemplate(ShareVideoActivity activity, VideoInfo info, String template) {
        return template
                .replaceAll("\\$title\\$", Matcher.quoteReplacement(info.title))
                .replaceAll("\\$videoID\\$", Matcher.quoteReplacement(info.videoId))
                .replaceAll("\\$videoURL\\$", Matcher.quoteReplacement(info.videoUrl))
                .replaceAll("\\$videoID\\$", Matcher.quoteReplacement(info.videoId))
                .replaceAll("\\$videoURL\\$", Matcher.quoteReplacement(info.videoUrl))
                .replaceAll("\\$channelID\\$", Matcher.quoteReplacement(info.channelId))
                .replaceAll("\\$author\\$", Matcher.quoteReplacement(info.author))
                .replaceAll("\\$authorURL\\$", Matcher.quoteReplacement(info.authorUrl))
                .replaceAll("\\$thumbnailURL\\$", Matcher.quoteReplacement(info.thumbnailUrl))
                .replaceAll("\\$likeCount\\$", Matcher.quoteReplacement(info.likeCount))
                .replaceAll("\\$datePublished\\$", Matcher.quoteReplacement(info.datePublished));
    }

    @Override
    public final void processIntent() {
        Timber.d("processing intent");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String action = intent.getAction();
        final String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type) && URLUtil.isNetworkUrl(url)) {
            // The progress dialog from ProcessActivity is only relabelled when it is already
            // showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("Downloading...");
            }
            VideoFetcher fetcher = services.fetcher;
            Fetcher.ErrorCallback callback = new Fetcher.ErrorCallback() {
                @Override
                public void onError(String message) {
                    Timber.e(message);
                    showToast("Error: " + message);
                    finish();
                }
            };
            // The task runs on the fetcher's executor, so this method returns before the download
            // ends; the error callback finishes the activity on failure.
            fetcher.executor.execute(new VideoFetchTask(6, fetcher, callback, url));
        } else {
            finish();
        }
    }

}
