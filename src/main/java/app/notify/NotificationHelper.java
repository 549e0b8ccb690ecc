/*
 * Builds and posts Android notifications. showNotification builds one with createNotification and
 * hands it to postNotification, which first makes sure the channel exists and then posts with the
 * channel ID as the tag next to the numeric ID. cancelNotification removes by that same tag and ID
 * pair, so callers must pass the channel ID they posted with. The channel, posting and cancel
 * paths do nothing when the NotificationManagerCompat field is null.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import timber.log.Timber;

import java.util.ArrayList;

import app.markdown.editor.EditorTextUtils;

import org.eu.thedoc.valbenex.R;

/**
 * Lint's missing-permission warning is suppressed, and none of these methods checks for a
 * notification permission before posting.
 */
@SuppressLint({"MissingPermission"})
public final class NotificationHelper {
    public final Context context;
    // Within this class it serves as the null guard and for side-channel posts; the other calls go
    // to the NotificationManager system service.
    public final NotificationManagerCompat notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    public final void showNotification(String channelId,
                                       String channelDescription,
                                       int notificationId,
                                       String title,
                                       String text,
                                       String subText,
                                       String ticker,
                                       int smallIcon,
                                       boolean autoCancel) {

        final Notification notification = createNotification(channelId,
                title, text, subText, ticker, smallIcon, autoCancel).build();
        postNotification(notificationId, notification, channelId, channelDescription);

    }

    // Creates the channel only on API 26 or newer, and only when getNotificationChannel finds
    // none, so an existing channel keeps the name and importance it was created with.
    // channelDescription becomes both the channel's visible name and its description.
    public final void createChannel(String channelId, String channelDescription) {
        if (this.notificationManager != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean supportsChannels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

            // Short-circuit evaluation keeps getNotificationChannel, which needs API 26, from
            // running on older devices.
            if ( supportsChannels && (supportsChannels
                    ? manager.getNotificationChannel(channelId)
                    : null
            ) == null) {
                NotificationChannel channel = new NotificationChannel(
                        channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
                if (supportsChannels) manager.createNotificationChannel(channel);

            }
        }
    }

    public final void postNotification(int notificationID, Notification notification,
                                       String channelID, String channelDescription) {
        // This call comes before posting because on API 26 or newer a notification whose channel
        // does not exist is not shown.
        createChannel(channelID, channelDescription);
        if (this.notificationManager != null) {
            Timber.i("channelID %s notificationID %s", channelID, notificationID);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final BaseBundle extras = notification.extras;
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                // NotificationManagerCompat queues it to the side channel and cancels the
                // regular one.
                this.notificationManager.notify(channelID, notificationID, notification);
            } else {
                // The channel ID doubles as the notification tag, so the same ID number can be
                // live once per channel.
                manager.notify(channelID, notificationID, notification);
            }
        }

    }

    public final void cancelNotification(int notificationId, String channelId) {
        if (this.notificationManager != null) {
            Timber.i(".cancelNotification .id %s .channel-id %s", notificationId, channelId);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Must receive the channel ID used when posting, because that ID is the tag half of
            // the notification's key.
            manager.cancel(channelId, notificationId);
        }

    }

    // Returns the builder unbuilt so callers can add intents or actions first, as
    // createActionNotification does.
    public final NotificationCompat.Builder createNotification(String channelId, String title, String text, String subText,
                                        String ticker, int smallIcon, boolean autoCancel) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId);

        builder.setSmallIcon(smallIcon);

        // decodeResource returns null when the resource is not a decodable bitmap, such as a
        // vector drawable, and then no large icon is set.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), smallIcon);
        if (bitmap != null) {
            // Below API 27, a large icon that is too big is scaled down to the compat maximum
            // dimensions read from resources.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources resources = context.getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                    // A single ratio keeps the aspect ratio. With a 256x128 bitmap and a 64x64
                    // limit, ratio = min(64/256, 64/128) = 0.25, which gives 64x32 after rounding
                    // up. Math.max(1, …) keeps a zero dimension from dividing by zero.
                    double ratio = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()), (double) maxHeight / Math.max(1, bitmap.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil((double) bitmap.getWidth() * ratio), (int) Math.ceil((double) bitmap.getHeight() * ratio), true);
                }
            }

            // bitmap-backed icon
            builder.setLargeIcon(bitmap);
        }

        builder.setContentTitle(title);
        builder.setContentText(text);

        builder.setTicker(ticker);

        builder.setWhen(System.currentTimeMillis());
        builder.setColor(context.getColor(R.color.md_green_400));

        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // The autoCancel argument sets the auto-cancel flag, and also the silent flag.
        builder.setAutoCancel(autoCancel);

        builder.setSilent(autoCancel);

        // A non-blank subText is shown as expanded big text; otherwise the default style stays.
        if (!EditorTextUtils.isBlank(subText)) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(subText);
            builder.setStyle(style);
        }
        return builder;

    }

    // Builds an auto-cancelling, and therefore silent, notification whose body tap and optional
    // action button both fire the same pendingIntent. The text also fills the ticker, and an empty
    // actionText adds no button.
    public final NotificationCompat.Builder createActionNotification(String channelId,
                                              String title,
                                              String text, String subText,
                                              String actionText,
                                              int smallIcon, PendingIntent pendingIntent) {

        NotificationCompat.Builder builder = this.createNotification(channelId,
                title, text, subText, text, smallIcon, true);
        builder.setContentIntent(pendingIntent);
        if (!actionText.isEmpty()) {
            builder.addAction(smallIcon, actionText, pendingIntent);
        }
        return builder;
    }
}
