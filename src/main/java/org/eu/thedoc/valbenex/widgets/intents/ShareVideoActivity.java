/*
 * Accepts a plain-text SEND intent whose text is a network URL. It shows a downloading message and
 * queues a BackgroundTask on the shared executor with a UrlParams built from this activity, the
 * URL and the value 2. Any intent that fails the checks just closes the activity with no message.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.webkit.URLUtil;

import app.crypto.BackgroundTask;
import app.markdown.editor.ArchiveFormat;
import app.share.ShareBaseActivity;
import video.UrlParams;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

public class ShareVideoActivity extends ShareBaseActivity {

    @Override
    public final void processIntent() {
        Timber.i("processing intent");
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        final String action = intent.getAction();
        final String textContent = intent.getStringExtra(Intent.EXTRA_TEXT);
        final String intentDataType = intent.getType();

        if (!Intent.ACTION_SEND.equals(action) || !ArchiveFormat.TEXT.mime.equals(intentDataType) || !URLUtil.isNetworkUrl(textContent)) {
            finish();
            return;
        }

        setProgressMessage("Downloading...");

        // Here the services' tasks object is typed as ListenerRegistry, and its executor field
        // runs the task.
        final ListenerRegistry executor = getComponent().getServices().tasks;
        final UrlParams extraCallback = new UrlParams(this);
        executor.executor.execute(new BackgroundTask(executor, extraCallback, textContent, 2));
    }

}
