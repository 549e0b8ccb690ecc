package org.eu.thedoc.valbenex.utils.tasker.create;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.joaomgcd.taskerpluginlibrary.TaskerPluginConstants;
import com.joaomgcd.taskerpluginlibrary.action.IntentServiceAction;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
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

import app.database.AppMetaDatabaseClient;

/**
 * The create-note Tasker action: a Tasker stand-in opens the config screen with the edit intent,
 * keeps the bundle it returns, fires it, and reads the new note's uri from the completion.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerConfigActivityTest {

    @Test
    public void configuredInputCreatesTheNote() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File repo = new File(app.getFilesDir(), "work");
        repo.mkdirs();
        offMainThread(() -> {
            RepositoryModel model = new RepositoryModel();
            model.setTitle("Work");
            model.setUri(Uri.fromFile(repo).toString());
            model.setEncryptionMethod("NONE");
            AppMetaDatabaseClient.getInstance(app).database.getRepoDao().insert(model);
        });

        // Tasker: the edit intent goes to the plugin's activity declared for it.
        Intent edit = new Intent(TaskerPluginConstants.ACTION_EDIT_SETTING).setPackage(app.getPackageName());
        List<String> editors = new ArrayList<>();
        app.getPackageManager().queryIntentActivities(edit, 0).forEach(r -> editors.add(r.activityInfo.name));
        assertTrue(editors.contains(TaskerConfigActivity.class.getName()));
        Activity config = Robolectric.buildActivity(TaskerConfigActivity.class,
                edit.setClass(app, TaskerConfigActivity.class)).setup().get();
        ((android.widget.EditText) config.findViewById(R.id.editTextFileName)).setText("groceries.md");
        ((android.widget.EditText) config.findViewById(R.id.editTextContent)).setText("milk");
        ((android.widget.EditText) config.findViewById(R.id.editTextRepository)).setText("Work");
        config.findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        Bundle setting = shadowOf(config).getResultIntent().getBundleExtra(TaskerPluginConstants.EXTRA_BUNDLE);
        assertEquals("groceries.md", setting.getString("filename"));

        List<Intent> completions = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions.add(intent);
            }
        }, new IntentFilter("test.tasker.COMPLETION"), Context.RECEIVER_EXPORTED);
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
        String uri = variables.getString("%noteuri");
        assertEquals("milk", new String(Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
