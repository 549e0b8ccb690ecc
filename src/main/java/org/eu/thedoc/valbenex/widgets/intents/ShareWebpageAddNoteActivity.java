/*
 * Validates a shared plain-text SEND intent that carries a network URL and shows which address is
 * being downloaded. It then queues an HtmlFetchTask with true as its third argument and a
 * ShareWebpageCallback that holds this activity and the URL. A null or invalid intent shows an
 * error instead.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.webkit.URLUtil;

import app.markdown.editor.ArchiveFormat;
import app.notes.HtmlConverterPresenter;
import app.notes.HtmlFetchTask;
import app.share.ShareBaseActivity;
import app.share.ShareWebpageCallback;

import org.eu.thedoc.valbenex.R;


public class ShareWebpageAddNoteActivity extends ShareBaseActivity {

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

        // Logged before validation, so rejected intents are recorded too, including all their
        // extras.
        Timber.v("type: %s, action: %s, text: %s, extras: %s"
                , intent.getType()
                , action
                , textContent,
                String.valueOf(intent.getExtras())
        );

        // The type is checked for null before equals is called on it. A null textContent fails
        // isNetworkUrl, so it is rejected as well.
        if (!Intent.ACTION_SEND.equals(action)
                || intentDataType == null
                || !intentDataType.equals(ArchiveFormat.TEXT.mime)
                || !URLUtil.isNetworkUrl(textContent)) {
            showError(getString(R.string.toast_error_intent_invalid));
            return;
        }

        setProgressMessage("Downloading content from " + textContent);
        Timber.i("Sending text > %s to flex mark for html > markdown", textContent);

        final HtmlConverterPresenter presenter = getComponent().getServices().tasks;
        final ShareWebpageCallback callback = new ShareWebpageCallback(this, textContent);
        presenter.executor.execute(new HtmlFetchTask(presenter, textContent, true, callback));
    }

}
