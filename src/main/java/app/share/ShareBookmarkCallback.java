/*
 * Handles the result of converting a shared bookmark's page. It opens AddNoteActivity as an edit
 * action with the title and the bookmark-formatted content as extras, then finishes the share
 * activity. Failures go to the activity's showError.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import app.notes.HtmlConverterPresenter;

import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareBookmarkActivity;

/**
 * The new note's content is the bookmark format filled with the title and the url. The
 * converted markdown is not used.
 */
public final class ShareBookmarkCallback implements HtmlConverterPresenter.ConvertListener {
    public final ShareBookmarkActivity activity;
    /**
     * The shared url, placed into the bookmark format together with the converted title.
     */
    public final String url;

    public ShareBookmarkCallback(ShareBookmarkActivity shareBookmarkActivity, String url) {
        this.activity = shareBookmarkActivity;
        this.url = url;
    }

    @Override
    public final void onMessage(String message) {
        this.activity.showError(message);
    }

    @Override
    public final void onConverted(String title, String markdown) {
        ShareBookmarkActivity shareBookmarkActivity = this.activity;
        try {
            String bookmarkContent = VariableExpander.populateBookmarkFormat(shareBookmarkActivity, title, this.url);
            Context applicationContext = shareBookmarkActivity.getApplicationContext();
            Intent intent = new Intent(applicationContext, AddNoteActivity.class);
            // The editor's task is kept out of the recent tasks list.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(Intent.ACTION_EDIT);
            intent.putExtra("args-title", title);
            intent.putExtra("args-content", bookmarkContent);
            intent.putExtra("args-default-text", false);
            intent.putExtra("args-show-repo", true);
            shareBookmarkActivity.startActivity(intent);
            // The share activity closes only after the editor has been started.
            shareBookmarkActivity.finish();
        } catch (Exception e) {
            // Any exception, including one thrown while formatting, is reported as text through
            // showError.
            onMessage(e.toString());
        }
    }
}
