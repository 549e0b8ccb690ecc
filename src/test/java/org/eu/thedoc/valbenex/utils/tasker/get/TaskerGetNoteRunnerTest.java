package org.eu.thedoc.valbenex.utils.tasker.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;
import com.joaomgcd.taskerpluginlibrary.action.IntentServiceAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The get-note Tasker action: a Tasker stand-in fires the setting the config screen stored, and
 * reads the note's uri and text back from the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerGetNoteRunnerTest {

    @Test
    public void firedSettingReturnsTheNoteText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File note = new File(app.getFilesDir(), "shopping.md");
        Files.write(note.toPath(), "# Shopping\n- [ ] milk\n".getBytes(StandardCharsets.UTF_8));
        String uri = Uri.fromFile(note).toString();

        List<Intent> completions = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions.add(intent);
            }
        }, new IntentFilter("test.tasker.COMPLETION"), Context.RECEIVER_EXPORTED);

        // What Tasker stored from the config screen, and how it fires it.
        Bundle setting = new Bundle();
        setting.putString("note_uri", uri);
        setting.putString("repository", "");
        setting.putString("net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS", TaskerGetNoteRunner.class.getName());
        setting.putString("net.dinglisch.android.tasker.extras.ACTION_INPUT_CLASS", TaskerGetNoteInput.class.getName());
        Intent fire = new Intent(TaskerPluginConstants.ACTION_FIRE_SETTING)
                .setClass(app, IntentServiceAction.class)
                .putExtra(TaskerPluginConstants.EXTRA_BUNDLE, setting)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT",
                        new Intent("test.tasker.COMPLETION").setPackage(app.getPackageName()).toUri(Intent.URI_INTENT_SCHEME));

        IntentServiceAction service = Robolectric.buildService(IntentServiceAction.class, fire).create().get();
        service.onStartCommand(fire, 0, 1);
        for (int i = 0; i < 100 && completions.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, completions.size());
        Bundle variables = completions.get(0).getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES");
        assertNotNull(variables);
        assertEquals("# Shopping\n- [ ] milk\n", variables.getString("%notecontent"));
        assertEquals(uri, variables.getString("%noteuri"));
    }
}
