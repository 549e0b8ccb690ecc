/*
 * Checks that a shared intent is a plain-text send carrying a network URL, then shows a
 * downloading message and queues an HtmlFetchTask on the shared tasks executor. The task reports
 * to a ShareBookmarkCallback built from this activity and the URL. Any intent that fails the
 * checks ends in an error message instead.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.webkit.URLUtil;

import app.markdown.editor.ArchiveFormat;
import app.notes.HtmlConverterPresenter;
import app.notes.HtmlFetchTask;
import app.share.ShareBaseActivity;
import app.share.ShareBookmarkCallback;

import org.eu.thedoc.valbenex.R;

public class ShareBookmarkActivity extends ShareBaseActivity {

    @Override
    public final void processIntent() {
        Timber.i("processing intent");
        final Intent intent = getIntent();
        if (intent == null) {
            showError(getString(R.string.toast_error_intent_null));
            return;
        }

        final String action = intent.getAction();
        final String textContent = intent.getStringExtra(Intent.EXTRA_TEXT);
        final String intentDataType = intent.getType();

        // All three checks must pass: the action is SEND, the type equals the text format's MIME,
        // and EXTRA_TEXT is an http or https address. A null text fails isNetworkUrl.
        if (!Intent.ACTION_SEND.equals(action) || !ArchiveFormat.TEXT.mime.equals(intentDataType) || !URLUtil.isNetworkUrl(textContent)) {
            showError(getString(R.string.toast_error_intent_invalid));
            return;
        }

        setProgressMessage("Downloading...");

        final HtmlConverterPresenter presenter = getComponent().getServices().tasks;
        final ShareBookmarkCallback callback = new ShareBookmarkCallback(this, textContent);
        presenter.executor.execute(new HtmlFetchTask(presenter, textContent, false, callback));
    }

}
