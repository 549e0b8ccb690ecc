/*
 * Opens the gallery through MainActivity's navigator with three image URIs and start page 1. Two
 * of them are small PNGs written to the files folder, and the third is a remote address. The test
 * checks the pager's list and current page. It then checks that Share sends the current page's
 * file as a content URI readable through the content resolver, and that Edit opens the crop screen
 * with its four named menu entries.
 */
package org.eu.thedoc.gallery.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.menuTitles;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.Arrays;
import java.util.List;

import com.canhub.cropper.CropImageFragment;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The gallery as MainActivity's navigator opens it: a pager over the given images at the start
 * page; share hands the page on screen out through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest {

    /**
     * Writes a real 2x2 PNG, which needs the native graphics mode set on the class.
     */
    private static void png(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void navigatorOpensTheImagesAtTheStartPage() throws Exception {
        MainActivity main = startMain();
        File a = new File(main.getFilesDir(), "a.png");
        File b = new File(main.getFilesDir(), "b.png");
        png(a);
        png(b);
        // The third URI is remote and has no file on disk; it only needs to appear in the pager's
        // list.
        List<String> uris = Arrays.asList(Uri.fromFile(a).toString(), Uri.fromFile(b).toString(), "https://example.org/c.png");

        main.getComponent().getNavigator().openGallery(uris, 1);
        GalleryFragment fragment = fragment(main.getSupportFragmentManager(), "gallery-fragment", GalleryFragment.class);
        await(() -> fragment.binding != null && fragment.binding.pagerAdapter.getItemCount() == 3);
        // Start page 1 puts b.png on screen, so Share must hand out b.png.
        await(() -> fragment.binding.pager.getCurrentItem() == 1);
        // The adapter keeps the URIs in the order they were given.
        assertEquals(uris, fragment.binding.pagerAdapter.getCurrentList());

        shadowOf(main).clickMenuItem(R.id.menu_gallery_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the SEND intent, which carries the stream URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The shared URI is a content URI, not the file URI, and it carries the file's name in its
        // displayName parameter.
        assertEquals("content", shared.getScheme());
        assertEquals("b.png", shared.getQueryParameter("displayName"));
        try (InputStream in = main.getContentResolver().openInputStream(shared)) {
            // Reading through the resolver returns as many bytes as b.png holds.
            assertEquals(b.length(), in.readAllBytes().length);
        }

        // edit opens the page in the crop screen, whose menu names each turn
        clickMenu(main, R.id.menu_gallery_edit);
        // Edit replaces the gallery in the activity's frame with the crop fragment.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_generic_frameLayout) instanceof CropImageFragment);
        // The four rotate and flip items are looked up by id, and their titles must match in this
        // order.
        assertEquals(List.of("Rotate left", "Rotate right", "Flip horizontally", "Flip vertically"), menuTitles(main,
                R.id.ic_rotate_left_24, R.id.ic_rotate_right_24, R.id.ic_flip_24_horizontally, R.id.ic_flip_24_vertically));
    }
}
