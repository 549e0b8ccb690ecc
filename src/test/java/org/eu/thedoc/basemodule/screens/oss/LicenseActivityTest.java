/*
 * Starts LicenseActivity with the licence asset name in the "args-file-name" extra. It then checks
 * the rows the activity lists, or that a blank name finishes the activity.
 */
package org.eu.thedoc.basemodule.screens.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The open-source licences screen, started with the name of its licence asset.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    private LicenseActivity start(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)
                .putExtra("args-file-name", fileName);
        // setup takes the activity through create, start and resume. Idling the main looper
        // afterwards delivers anything posted during start-up.
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void listsTheBundledProjectsWithTheirLicences() {
        LicenseActivity activity = start("licenses.json");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView needs a measured size and a layout before it creates rows; without them
        // the view-holder lookup finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Gson 2.13.1", ((TextView) row.itemView.findViewById(R.id.itemOssProject)).getText().toString());
        assertEquals("Apache-2.0", ((TextView) row.itemView.findViewById(R.id.itemOssLicense)).getText().toString());
        assertEquals("© 2008 Google", ((TextView) row.itemView.findViewById(R.id.itemOssCopyright)).getText().toString());
    }

    @Test
    public void aBlankFileNameClosesTheScreen() {
        // A name made only of spaces counts as blank.
        assertTrue(start("  ").isFinishing());
    }
}
