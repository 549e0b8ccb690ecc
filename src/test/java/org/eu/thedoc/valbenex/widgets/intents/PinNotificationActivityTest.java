/*
 * Adds a note from the main screen and pins it through the share dialog with the notification
 * option. The test then reads Robolectric's shadow of the notification manager and the pin rows in
 * the meta database. The first test replays the notification's content intent and its first
 * action's intent into PinNotificationActivity. The second test deletes the pin row with
 * DeleteTask and waits for the presenter's callback. The pins helper does its counting off the
 * main thread, so the database query is allowed.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.startMain;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.database.AppMetaDatabaseClient;
import app.tasks4.DeletePresenter;
import app.tasks4.DeleteTask;

/**
 * Pinning a note as a notification (the note sheet's share-as-notification): the pinned
 * notification opens the note, and its close action removes it and forgets the pin.
 */
@RunWith(RobolectricTestRunner.class)
public class PinNotificationActivityTest {

    @Test
    public void pinnedNoteOpensAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        Note note = addNote(main, "memo.md", "# Memo\n");

        DialogLauncher.showShareNoteDialog(main.getSupportFragmentManager(), main.repoModel, note, "notification");
        // Runs pending main-looper work, so the notification has been posted before it is counted.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification pinned = shadowOf(manager).getAllNotifications().get(0);
        // The pin row is saved asynchronously, so its count is polled rather than read once.
        await(() -> pins(app) == 1);

        PinNotificationActivity open = Robolectric.buildActivity(PinNotificationActivity.class,
                shadowOf(pinned.contentIntent).getSavedIntent()).setup().get();
        Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer must receive the id of the note that was pinned.
        assertEquals(note.id, viewer.getLongExtra("args-note-id", -1));

        // actions[0] is the close action; starting the activity with its intent must cancel the
        // notification.
        Robolectric.buildActivity(PinNotificationActivity.class,
                shadowOf(pinned.actions[0].actionIntent).getSavedIntent()).setup();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // The pin row is removed asynchronously, so the count is awaited.
        await(() -> pins(app) == 0);
    }

    @Test
    public void deleteTaskRemovesThePinItReportsDeleted() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        DialogLauncher.showShareNoteDialog(main.getSupportFragmentManager(), main.repoModel, addNote(main, "todo.md", "# Todo\n"), "notification");
        await(() -> pins(app) == 1);
        NotificationDao dao = AppMetaDatabaseClient.getInstance(app).database.getNotificationDao();
        DeletePresenter presenter = new DeletePresenter();
        boolean[] deleted = new boolean[1];
        presenter.addListener(new DeletePresenter.DeleteListener() {
            @Override public void onDeleted() { deleted[0] = true; }
            @Override public void onMessage(String message) { }
        });
        // The DAO's first pin row is passed along with its wordCount value as the third argument.
        // The task runs off the main thread, and the listener's flag records onDeleted.
        offMainThread(() -> new DeleteTask(presenter, dao, dao.getAll().get(0).wordCount).run());
        await(() -> deleted[0]);
        // By the time onDeleted has fired, the pin row must already be gone.
        assertEquals(0, pins(app));
    }

    /**
     * Any failure from the worker is rethrown as an AssertionError, so the helper can be called
     * inside await lambdas that declare no checked exceptions.
     */
    private static int pins(Application app) {
        int[] count = new int[1];
        try {
            offMainThread(() -> count[0] = AppMetaDatabaseClient.getInstance(app).database.getNotificationDao().getAll().size());
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
        return count[0];
    }
}
