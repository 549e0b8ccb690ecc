/*
 * Turns a shared web URL into a bookmark note. Only an ACTION_SEND of text/plain with a network
 * URL is handled; anything else finishes immediately. The page is fetched on the fetcher's
 * executor. On success, the template at filesDir/.formats/bookmark.md is filled with the title and
 * URL and opened in AddNoteActivity. Every outcome ends with finish, including errors and a
 * template that cannot be read.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import fetch.FetchTask;
import fetch.Fetcher;

import files.FileUtils;

import java.io.File;
import java.util.regex.Matcher;


import process.ProcessActivity;

public class ShareBookmarkActivity extends ProcessActivity {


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
            // The progress dialog comes from ProcessActivity and is only relabelled when it is
            // already showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("Downloading...");
            }
            Fetcher fetcher = services.fetcher;
            Fetcher.Callback callback = new Fetcher.Callback() {
                @Override
                public void onSuccess(String title, String body) {
                    // Any failure to read or fill the template is logged and ends the activity
                    // without opening the editor.
                    File fileDir = new File(getFilesDir(), ".formats");
                    File template = new File(fileDir, "bookmark.md");
                    try {
                        String data = FileUtils.readText(template);
                        String newText = applyTemplate(title, url, data);
                        Context context = getApplicationContext();
                        Intent intent = new Intent(context, AddNoteActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.setAction(Intent.ACTION_EDIT);
                        intent.putExtra("args-title", title);
                        intent.putExtra("args-content", newText);
                        intent.putExtra("args-default-text", false);
                        intent.putExtra("args-show-repo", true);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        Timber.e(e);
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    Timber.e("%s", message);
                    finish();
                }
            };
            fetcher.executor.execute(new FetchTask(fetcher, callback, url, false));
        } else {
            finish();
        }
    }

    public final static int defaultMode;
    static {
        defaultMode = 0;
    }

    /**
     * Replaces every literal "$title$" and "$url$". The pattern escapes the dollar signs, and
     * quoteReplacement keeps a "$" or "\" in the values from being read as a group reference.
     * Example: "[$title$]($url$)" with title "A $5 deal" and url "U" gives "[A $5 deal](U)".
     */
    private String applyTemplate(String title, String url, String data) {
       return data.replaceAll("\\$title\\$", Matcher.quoteReplacement(title)).replaceAll("\\$url\\$", Matcher.quoteReplacement(url));
    }

}
