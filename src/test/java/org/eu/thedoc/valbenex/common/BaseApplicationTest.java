/*
 * A single test checks what the Application sets up at start and what the splash does on a
 * launcher intent. It verifies the logger trees, that BouncyCastle is first among the security
 * providers, and the forward to MainActivity. It also checks the four dynamic shortcuts and that
 * the stored shortcut version is 2.
 */
package org.eu.thedoc.valbenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;


import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.logging.FileLogger;
import app.logging.LogcatLogger;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @After
    public void uproot() {
        // Timber's forest is static and outlives each Application, so trees planted in this test
        // would otherwise pile up in later ones.
        Timber.uprootAll();
    }

    @Test
    public void startPlantsLoggersPutsBouncyCastleFirstAndLaunchHandsOnToMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Analytics setting off by default: the file logger plus the Logcat logger, planted last
        // (trees of an earlier test's Application may come before them).
        int trees = Timber.treeCount();
        assertTrue(trees >= 2);
        assertTrue(Timber.forest().get(trees - 2) instanceof FileLogger);
        assertTrue(Timber.forest().get(trees - 1) instanceof LogcatLogger);
        // "BC" is BouncyCastle's provider name; at index 0 it is asked first for any algorithm.
        assertEquals("BC", Security.getProviders()[0].getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only create() runs, so the forward and the finish asserted below must happen during
        // onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, so any extra flag on the intent fails this.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(splash.isFinishing());

        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : splash.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(shortcut.getId());
        }
        // Four distinct expected ids plus an equal size and containsAll mean the shortcuts are
        // exactly these four, in any order.
        assertEquals(List.of("id-add-note", "id-todo", "id-audio", "id-quick-note").size(), ids.size());
        assertTrue(ids.containsAll(List.of("id-add-note", "id-todo", "id-audio", "id-quick-note")));
        // The stored version must read 2 after the shortcuts are registered.
        assertEquals(2, ((BaseApplication) RuntimeEnvironment.getApplication()).getContainer()
                .getDefaultPreferences().getInt(0, "prefs-shortcut-version"));
    }
}
