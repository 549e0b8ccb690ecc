/*
 * Sends the markdown from a web page conversion to ProcessTextAppendActivity as an
 * ACTION_PROCESS_TEXT intent, then finishes the share activity. Conversion errors go to showError.
 */
package app.share;

import android.content.Intent;

import app.notes.HtmlConverterPresenter;

import org.eu.thedoc.valbenex.widgets.intents.ProcessTextAppendActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareWebpageCopyContentActivity;

/**
 * Forwards only the converted markdown as the PROCESS_TEXT extra. The title is dropped.
 */
public final class ShareWebpageCopyCallback implements HtmlConverterPresenter.ConvertListener {
    public final ShareWebpageCopyContentActivity activity;

    public ShareWebpageCopyCallback(ShareWebpageCopyContentActivity shareWebpageCopyContentActivity) {
        this.activity = shareWebpageCopyContentActivity;
    }

    @Override
    public final void onMessage(String message) {
        this.activity.showError(message);
    }

    @Override
    public final void onConverted(String title, String markdown) {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT);
        ShareWebpageCopyContentActivity shareWebpageCopyContentActivity = this.activity;
        // setClass makes the intent explicit, so ProcessTextAppendActivity receives it even though
        // the action is generic.
        intent.setClass(shareWebpageCopyContentActivity.getApplicationContext(), ProcessTextAppendActivity.class);
        intent.putExtra(Intent.EXTRA_PROCESS_TEXT, markdown);
        shareWebpageCopyContentActivity.startActivity(intent);
        shareWebpageCopyContentActivity.finish();
    }
}
