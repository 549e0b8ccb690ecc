package org.eu.thedoc.valbenex.widgets.intents;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import app.markdown.editor.ThreadPools;
import app.services.BaseActivity;

import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;

import timber.log.Timber;

/**
 * Target of a pinned-note notification: VIEW opens the note in the viewer, DELETE closes the
 * notification and forgets the pin. Shows nothing itself.
 */
public final class PinNotificationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int notificationId = intent.getIntExtra("args-notification-id", -1);
        if (Intent.ACTION_DELETE.equals(intent.getAction())) {
            // NotificationHelper posts with the channel id as the tag, so the tag must match.
            NotificationManagerCompat.from(this).cancel(app.notifications.AppNotificationChannel.CHANNEL_ID_PIN_NOTES.id, notificationId);
            NotificationDao dao = getComponent().getNoteRepository().getMetaDatabase().getNotificationDao();
            // The stored pin keeps the notification id in its notificationId column.
            ThreadPools.getInstance().workers.execute(() -> dao.deleteByNotificationId(notificationId));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent open = new Intent(this, MarkdownViewerActivity.class);
            open.setAction(Intent.ACTION_VIEW);
            open.setData(intent.getData());
            open.putExtra("args-import-enabled", false);
            open.putExtra("args-edit-note", false);
            open.putExtra("args-repo-model", intent.getStringExtra("args-repo-model"));
            open.putExtra("args-note-id", intent.getLongExtra("args-note-id", -1L));
            startActivity(open);
        } else {
            Timber.w("unknown action %s", intent.getAction());
        }
        finish();
    }
}
