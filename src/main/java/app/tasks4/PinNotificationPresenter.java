/*
 * Posts an ongoing, non-clearable notification for a pinned note, with a tap action and a close
 * action that both start PinNotificationActivity. showPinnedNote builds an ACTION_VIEW intent
 * carrying the note's fields as extras and a data URI, and an ACTION_DELETE intent carrying only
 * the notification id. It wraps both as immutable PendingIntents and posts the result on the
 * pin-notes channel.
 */
package app.tasks4;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.notify.NotificationHelper;
import app.services.BaseActivity;

import app.notifications.AppNotificationChannel;

import androidx.core.app.NotificationCompat;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.widgets.intents.PinNotificationActivity;

public final class PinNotificationPresenter extends ListenerNotifier<PinNotificationPresenter.PinListener> {
   public final BaseActivity context;
   public final NotificationHelper notifier;

   public PinNotificationPresenter(BaseActivity context, NotificationHelper notifier) {
      this.context = context;
      this.notifier = notifier;
   }

   public final void showPinnedNote(ListItemModel note) {
      Intent openIntent = new Intent();
      Context ctx = this.context;
      openIntent.setClass(ctx, PinNotificationActivity.class);
      // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK is needed to start an activity from a
      // non-activity PendingIntent.
      openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      openIntent.setAction(Intent.ACTION_VIEW);
      // Fields go under keys that don't match their names: tags as args-repo-model, author parsed
      // as the data URI, modifiedDate as args-note-id.
      openIntent.putExtra("args-repo-model", note.tags);
      openIntent.setData(Uri.parse(note.author));
      // wordCount serves as the notification id, used for the posted notification and for both the
      // extra and the request code of the close intent.
      int notificationId = note.wordCount;
      openIntent.putExtra("args-notification-id", notificationId);
      openIntent.putExtra("args-note-id", note.modifiedDate);
      // All open intents share request code 0 and differ only by their data URI; matching URIs
      // share one PendingIntent, whose extras are replaced.
      PendingIntent openPending = PendingIntent.getActivity(ctx, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      Intent closeIntent = new Intent();
      closeIntent.setClass(ctx, PinNotificationActivity.class);
      closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      closeIntent.setAction(Intent.ACTION_DELETE);
      closeIntent.putExtra("args-notification-id", notificationId);
      // Using the notification id as request code keeps each note's close PendingIntent separate,
      // since these intents have no data URI to tell them apart.
      PendingIntent closePending = PendingIntent.getActivity(ctx, notificationId, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      AppNotificationChannel channel = AppNotificationChannel.CHANNEL_ID_PIN_NOTES;
      NotificationCompat.Builder builder = this.notifier.createActionNotification(channel.id, note.title, "", "", "", R.drawable.ic_notification_note, openPending);
      builder.addAction(R.drawable.ic_notification_close, ctx.getString(R.string.action_close_notification), closePending);
      Notification notification = builder.build();
      // ongoing and not clearable
      notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
      this.notifier.postNotification(notificationId, notification, channel.id, ctx.getString(channel.resId));
   }

   public interface PinListener extends ListenerNotifier.Listener {
      void onPinChanged();
   }
}
