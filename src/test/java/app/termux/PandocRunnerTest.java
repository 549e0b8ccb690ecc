package app.termux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.eu.thedoc.valbenex.utils.termux.PluginResultService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pandoc export through Termux: the run command goes out, and Termux's answer through the pending
 * intent comes back from PluginResultService as a markdown broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PandocRunnerTest {

    @Test
    public void termuxAnswerIsBroadcastAsMarkdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> messages = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("extras-message"));
            }
        }, new IntentFilter("broadcast-plugin-result-service"), Context.RECEIVER_NOT_EXPORTED);

        PandocRunner.runPandoc(activity, "docx", "/cache/note.docx", "/notes/note.md", "/cache");

        Intent run = shadowOf(app).getNextStartedService();
        assertEquals("com.termux.RUN_COMMAND", run.getAction());
        assertEquals("com.termux.app.RunCommandService", run.getComponent().getClassName());
        assertArrayEquals(new String[]{"-f", "markdown", "-t", "docx", "-o", "/cache/note.docx", "/notes/note.md"},
                run.getStringArrayExtra("com.termux.RUN_COMMAND_ARGUMENTS"));

        // Termux stand-in: answers through the pending intent with its result bundle.
        PendingIntent reply = run.getParcelableExtra("com.termux.RUN_COMMAND_PENDING_INTENT", PendingIntent.class);
        Bundle result = new Bundle();
        result.putString("stdout", "");
        result.putString("stderr", "pandoc: /notes/note.md: does not exist");
        result.putInt("exitCode", 1);
        reply.send(app, 0, new Intent().putExtra("result", result));

        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(PluginResultService.class.getName(), delivered.getComponent().getClassName());
        PluginResultService service = Robolectric.buildService(PluginResultService.class, delivered).create().get();
        service.onHandleIntent(delivered);
        ShadowLooper.idleMainLooper();

        assertEquals(1, messages.size());
        String markdown = messages.get(0);
        assertTrue(markdown, markdown.startsWith("Execution id " + delivered.getIntExtra("execution_id", -1) + " result:"));
        assertTrue(markdown, markdown.contains("```\npandoc: /notes/note.md: does not exist\n```"));
        assertTrue(markdown, markdown.contains("exitCode: `1`"));
    }
}
