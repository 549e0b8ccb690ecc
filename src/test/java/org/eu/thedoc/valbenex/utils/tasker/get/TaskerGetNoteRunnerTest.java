package org.eu.thedoc.valbenex.utils.tasker.get;

import static app.testing.AppStart.fireTasker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

        // What Tasker stored from the config screen.
        Bundle setting = new Bundle();
        setting.putString("note_uri", uri);
        setting.putString("repository", "");
        setting.putString("net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS", TaskerGetNoteRunner.class.getName());
        setting.putString("net.dinglisch.android.tasker.extras.ACTION_INPUT_CLASS", TaskerGetNoteInput.class.getName());
        Bundle variables = fireTasker(setting);
        assertNotNull(variables);
        assertEquals("# Shopping\n- [ ] milk\n", variables.getString("%notecontent"));
        assertEquals(uri, variables.getString("%noteuri"));
    }
}
