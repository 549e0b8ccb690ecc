/*
 * Eleven notification channels, each fixing a channel id string and a name resource together at
 * construction; nothing in the enum changes them afterwards.
 */
package app.notifications;

import org.eu.thedoc.valbenex.R;

/** The app's notification channels: the channel id and the string resource naming it. */
public enum AppNotificationChannel {
    /**
     * Declaration order sets the ordinal() and values() order, so reordering the constants shifts
     * anything that relies on those.
     */
    CHANNEL_ID_SYNC("channel-sync", R.string.notification_channel_sync),
    CHANNEL_ID_SYNC_ERROR("channel-sync-error", R.string.notification_channel_sync_error),
    CHANNEL_ID_WORKER_BACKUP("channel-worker-backup", R.string.notification_channel_worker_backup),
    CHANNEL_ID_WORKER_CLEANUP("channel-worker-cleanup", R.string.notification_channel_worker_cleanup),
    CHANNEL_ID_WORKER_SHORTCUT_NOTES("channel-worker-shortcut-notes", R.string.notification_channel_worker_shortcut_notes),
    CHANNEL_ID_AUDIO_RECORDER("channel-audio-recorder", R.string.notification_channel_audio_recorder),
    CHANNEL_ID_AUDIO_PLAYER("channel-audio-player", R.string.notification_channel_audio_player),
    CHANNEL_ID_TTS("channel-tts", R.string.notification_channel_tts),
    CHANNEL_ID_NOTES_SCAN("channel-notes-scan", R.string.notification_channel_notes_scan),
    CHANNEL_ID_GALLERY_SCAN("channel-gallery-scan", R.string.notification_channel_gallery_scan),
    CHANNEL_ID_PIN_NOTES("channel-pin-notes", R.string.notification_channel_pin_notes);

    /**
     * Unique per constant, for example channel-sync for CHANNEL_ID_SYNC and channel-sync-error for
     * CHANNEL_ID_SYNC_ERROR.
     */
    public final String id;
    /**
     * An R.string id, not the text itself; it must be resolved through a Context to get the name.
     */
    public final int resId;

    AppNotificationChannel(String id, int resId) {
        this.id = id;
        this.resId = resId;
    }
}
