/*
 * Checks the create-note Tasker action from end to end. The edit-setting intent must resolve to
 * the config activity. The typed file name, content and repository are saved into the result
 * bundle, and firing that bundle writes a note whose file holds the typed content. fireTasker
 * returns the completion's variables, from which the new note's uri is read.
 */
package org.eu.thedoc.valbenex.utils.tasker.create;

import static app.testing.AppStart.addRepo;
import static app.testing.AppStart.fireTasker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;

import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The create-note Tasker action: a Tasker stand-in opens the config screen with the edit intent,
 * keeps the bundle it returns, fires it, and reads the new note's uri from the completion.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerConfigActivityTest {

    @Test
    public void configuredInputCreatesTheNote() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The "Work" repository must exist before the fired action writes into it.
        addRepo("Work", "work");

        // Tasker: the edit intent goes to the plugin's activity declared for it.
        Intent edit = new Intent(TaskerPluginConstants.ACTION_EDIT_SETTING).setPackage(app.getPackageName());
        // Resolving through the package manager checks the manifest's intent filter, not only that
        // the class exists.
        assertTrue(app.getPackageManager().queryIntentActivities(edit, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(TaskerConfigActivity.class.getName())));
        Activity config = Robolectric.buildActivity(TaskerConfigActivity.class,
                edit.setClass(app, TaskerConfigActivity.class)).setup().get();
        ((android.widget.EditText) config.findViewById(R.id.editTextFileName)).setText("groceries.md");
        ((android.widget.EditText) config.findViewById(R.id.editTextContent)).setText("milk");
        ((android.widget.EditText) config.findViewById(R.id.editTextRepository)).setText("Work");
        // Saving ends the activity with a result that carries the setting bundle.
        config.findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // The setting travels under Tasker's EXTRA_BUNDLE; "filename" is one of its keys.
        Bundle setting = shadowOf(config).getResultIntent().getBundleExtra(TaskerPluginConstants.EXTRA_BUNDLE);
        assertEquals("groceries.md", setting.getString("filename"));
        Bundle variables = fireTasker(setting);
        assertNotNull(variables);
        String uri = variables.getString("%noteuri");
        // The uri's path is the written file, whose whole text must be the typed content.
        assertEquals("milk", new String(Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
