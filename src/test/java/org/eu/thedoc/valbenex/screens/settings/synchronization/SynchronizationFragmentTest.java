/*
 * Drives the real synchronization settings screen and, after each change, asks
 * SyncWorker.isSyncConditionMet what it makes of the same preferences. Clicking the preferences
 * flips the charging and Wi-Fi switches. Battery and network state are set through a sticky
 * battery broadcast and the shadowed ConnectivityManager, and the threshold goes through the seek
 * bar inside the preference list. The steps build on one another: each switch stays on afterwards,
 * so the Wi-Fi checks run with the charger plugged in and the level check runs with both switches
 * satisfied.
 */
package org.eu.thedoc.valbenex.screens.settings.synchronization;

import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The automatic sync settings, from the notes list's menu: the "only while charging" and "only on
 * Wi-Fi" switches and the battery level bar write what the periodic sync's conditions read.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationFragmentTest {

    @Test
    public void wifiAndChargingSwitchesAndBatteryLevelBarGateTheAutomaticSync() throws Exception {
        SettingsActivity activity = startSettings(startMain()).get();
        SynchronizationFragment sync = openSettings(activity, R.string.pref_sync_auto_key, "synchronization-fragment", SynchronizationFragment.class);
        // A handle on the "_settings" store; every isSyncConditionMet call below reads it, so the
        // screen's clicks must have written there before each check.
        AppPreferences settings = new AppPreferences(activity, "_settings");

        // After this click the charging rule is in force, as the next check shows: unplugged at 70
        // %, the condition fails.
        sync.findPreference(activity.getString(R.string.pref_sync_auto_charging)).performClick();
        // A plugged value of 0 means no charger, and level 70 on a scale of 100 is 70 %.
        battery(activity, 70, 0);
        assertFalse(SyncWorker.isSyncConditionMet(activity, settings));
        // Same level with AC power; only the plug changed, so the pass comes from the charging
        // rule alone.
        battery(activity, 70, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(SyncWorker.isSyncConditionMet(activity, settings));

        // "only on Wi-Fi": a mobile network holds the sync back, Wi-Fi lets it run.
        sync.findPreference(activity.getString(R.string.pref_sync_auto_wifi)).performClick();
        // The charger is still plugged in from above, so only the transport decides these two
        // checks.
        network(activity, NetworkCapabilities.TRANSPORT_CELLULAR);
        assertFalse(SyncWorker.isSyncConditionMet(activity, settings));
        network(activity, NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(SyncWorker.isSyncConditionMet(activity, settings));

        // The level bar, dragged to 80 %, asks for more than the battery has.
        RecyclerView rows = sync.getListView();
        // Under Robolectric the list has no size until it is measured and laid out, and then no
        // row gets a view holder. The 4000 px height is there so the battery row is among those
        // laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The preference adapter maps the preference's key to its row position.
        int at = ((PreferenceGroup.PreferencePositionCallback) rows.getAdapter())
                .getPreferenceAdapterPosition(activity.getString(R.string.pref_sync_auto_battery_level));
        // The seek bar is found by androidx.preference's own id inside that row.
        SeekBar bar = rows.findViewHolderForAdapterPosition(at).itemView.findViewById(androidx.preference.R.id.seekbar);
        // setProgress from code is no touch, so the stop-tracking callback is called by hand to
        // end the drag as a user's finger would.
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Runs posted main-thread work, so anything the listener queued settles before the check.
        ShadowLooper.idleMainLooper();
        // 80 % required against the 70 % last broadcast: the condition fails although the device
        // is plugged in and on Wi-Fi.
        assertFalse(SyncWorker.isSyncConditionMet(activity, settings));
    }

    /**
     * Gives the active network capabilities carrying only the given transport, replacing whatever
     * an earlier call set.
     */
    private static void network(SettingsActivity activity, int transport) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * A sticky ACTION_BATTERY_CHANGED stays readable after it is sent. With a scale of 100 the
     * level reads directly as a percent.
     */
    private static void battery(SettingsActivity activity, int level, int plugged) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }
}
