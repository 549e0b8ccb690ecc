/*
 * Turns a converted web page into a new note. The content is the web-clipper format filled with
 * the title and url, a line break, and then the markdown. It goes to AddNoteActivity as an edit
 * action with title and content extras, and the share activity then finishes.
 */
package app.share;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;

import app.notes.HtmlConverterPresenter;

import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareWebpageAddNoteActivity;

public final class ShareWebpageCallback implements HtmlConverterPresenter.ConvertListener {
    public final ShareWebpageAddNoteActivity activity;
    public final String url;

    public ShareWebpageCallback(ShareWebpageAddNoteActivity shareWebpageAddNoteActivity, String url) {
        this.activity = shareWebpageAddNoteActivity;
        this.url = url;
    }

    @Override
    public final void onMessage(String message) {
        this.activity.showError(message);
    }

    @Override
    public final void onConverted(String title, String markdown) {
        ShareWebpageAddNoteActivity shareWebpageAddNoteActivity = this.activity;
        try {
            // For markdown "# Hi", the content is the expanded clipper text, a newline, then "#
            // Hi"; unlike the bookmark case, the markdown is kept.
            String content = VariableExpander.populateWebClipperFormat(shareWebpageAddNoteActivity, title, this.url).concat("\n").concat(markdown);
            Context applicationContext = shareWebpageAddNoteActivity.getApplicationContext();
            Intent intent = new Intent(applicationContext, AddNoteActivity.class);
            // The editor's task is kept out of the recent tasks list.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(Intent.ACTION_EDIT);
            intent.putExtra("args-title", title);
            intent.putExtra("args-content", content);
            intent.putExtra("args-default-text", false);
            intent.putExtra("args-show-repo", true);
            shareWebpageAddNoteActivity.startActivity(intent);
            // The share activity finishes only after the editor has been started.
            shareWebpageAddNoteActivity.finish();
        } catch (Exception e) {
            // The exception goes to Timber before its text is shown through onMessage.
            Timber.e(e);
            onMessage(e.toString());
        }
    }
}
