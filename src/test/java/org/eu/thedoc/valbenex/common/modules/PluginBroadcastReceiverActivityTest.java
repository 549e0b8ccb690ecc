/*
 * Builds PluginBroadcastReceiverActivity with a plugin intent and checks which activity it
 * forwards to. forward puts a repository name, a folder URI under the files directory and a
 * replacement text on the intent. It runs the activity through setup, requires it to be finishing,
 * and returns the next intent it started.
 */
package org.eu.thedoc.valbenex.common.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.ProcessTextReplaceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plugin's intent (job 15) is forwarded to the text replacement or to the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PluginBroadcastReceiverActivityTest {

    private Intent forward(String action, String text) {
        // The folder is created so the URI names an existing directory.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        folder.mkdirs();
        Intent intent = new Intent(action)
                .putExtra("arg-repository", "App Folder")
                .putExtra("arg-uri", Uri.fromFile(folder).toString())
                .putExtra("arg-replacement-text", text);
        PluginBroadcastReceiverActivity activity = Robolectric.buildActivity(PluginBroadcastReceiverActivity.class, intent).setup().get();
        // The activity only forwards: it must finish within setup.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPluginsTextGoesToTheReplaceActivityAndAnOpenGoesToTheViewer() {
        // OPEN_AND_REPLACE_URI goes to ProcessTextReplaceActivity with the REPLACE_TEXT action and
        // carries the text unchanged.
        Intent replace = forward("org.eu.thedoc.valbenex.broadcast.plugins.OPEN_AND_REPLACE_URI", "new text");
        assertEquals(ProcessTextReplaceActivity.class.getName(), replace.getComponent().getClassName());
        assertEquals("org.eu.thedoc.valbenex.broadcast.REPLACE_TEXT", replace.getAction());
        assertEquals("new text", replace.getStringExtra("arg-replacement-text"));

        // OPEN_URI, with a null text, goes to the viewer as ACTION_VIEW. The repository name moves
        // from the "arg-repository" extra to "args-repo-model".
        Intent open = forward("org.eu.thedoc.valbenex.broadcast.plugins.OPEN_URI", null);
        assertEquals(MarkdownViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("App Folder", open.getStringExtra("args-repo-model"));
    }
}
