package org.eu.thedoc.gallery.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The gallery as MainActivity's navigator opens it: a pager over the given images at the start page. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void navigatorOpensTheImagesAtTheStartPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        List<String> uris = Arrays.asList("file:///sdcard/a.png", "file:///sdcard/b.png", "https://example.org/c.png");

        main.getComponent().getNavigator().openGallery(uris, 1);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("gallery-fragment") instanceof GalleryFragment);
        GalleryFragment fragment = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag("gallery-fragment");
        await(() -> fragment.binding != null && fragment.binding.pagerAdapter.getItemCount() == 3);
        await(() -> fragment.binding.pager.getCurrentItem() == 1);
        assertEquals(uris, fragment.binding.pagerAdapter.getCurrentList());
    }
}
