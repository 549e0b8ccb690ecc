/*
 * Tests the media screen in two ways. The first inserts rows straight into the image table, and
 * the second runs a real gallery scan over PNG files written to the repository's media folder.
 * Both check the "show unused" menu filter, which keeps only the files no note links to. The first
 * test also copies a markdown link from the long-press sheet. The second fires the pull-to-refresh
 * listener on the media list and then on the notes list, and runs the started scan services by
 * hand.
 */
package org.eu.thedoc.valbenex.screens.media;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.scan;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import app.core.AppDatabaseProvider;
import app.media.MediaViewHolder;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.MediaBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanGalleryService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    /**
     * Builds a FileModel row. The name is kept in mimeType, and the assertions read it back from
     * there. usedBy becomes the backlink ids, and an empty list marks the file as linked by no
     * note.
     */
    private static FileModel media(String name, String type, long size, List<Integer> usedBy) {
        FileModel file = new FileModel();
        file.mimeType = name;
        file.uid = "file:///repo/media/" + name;
        file.uri = "media";
        file.type = type;
        file.modifiedDate = size;
        file.backlinkIds = new ArrayList<>(usedBy);
        return file;
    }

    @Test
    public void theDrawerListsTheMediaFiltersTheUnusedOnesAndCopiesALink() throws Exception {
        MainActivity main = startMain();
        Thread insert = new Thread(() -> {
            var images = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).imageDao();
            // cat.png is linked from note 1; song.mp3 has no links, so only it survives the unused
            // filter.
            images.insert(media("cat.png", "image", 2048, List.of(1)));
            images.insert(media("song.mp3", "audio", 4096, List.of()));
        });
        insert.start();
        insert.join();

        MediaFragment media = openScreen(main, R.id.nav_menu_media, "media-fragment", MediaFragment.class);
        MediaAdapter adapter = media.mediaView.adapter;
        // Both rows load asynchronously before the filter is applied.
        await(() -> adapter.getItemCount() == 2);

        // the "unused" filter leaves the file no note links to
        clickMenu(main, R.id.menu_media_show_unused);
        await(() -> adapter.getItemCount() == 1);
        // snapshot() gives the adapter's current items. song.mp3 is the only row with empty
        // backlinks.
        assertEquals("song.mp3", ((FileModel) adapter.snapshot().get(0)).mimeType);

        // a long press opens the media sheet; "copy link" puts its markdown link on the clipboard
        MediaViewHolder holder = (MediaViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Bound by hand, because no RecyclerView lays out this holder.
        adapter.onBindViewHolder(holder, 0);
        holder.cardView.performLongClick();
        // Idling commits the bottom sheet so it can be found by tag.
        ShadowLooper.idleMainLooper();
        MediaBottomSheetDialogFragment sheet = (MediaBottomSheetDialogFragment) media.getChildFragmentManager().findFragmentByTag("media-dialog");
        sheet.getDialog().findViewById(R.id.tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected link pairs the name with a target made of the row's uri folder, a slash and
        // the name.
        assertEquals("[song.mp3](media/song.mp3)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * NATIVE graphics lets Bitmap.compress write real PNG bytes into the files the gallery scan
     * reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullingTheListToRefreshRescansAndStopsTheSpinnerAndTheUnusedFilterListsOnlyTheImagesNoNoteLinks() throws Exception {
        MainActivity main = startMain();
        File folder = new File(Uri.parse(main.repoModel.getUri()).getPath());
        new File(folder, "media").mkdirs();
        for (String name : List.of("cat.png", "owl.png", "dog.png")) {
            try (OutputStream out = new FileOutputStream(new File(folder, "media/" + name))) {
                // Each image is a 2×2 PNG; only its presence as an image file matters.
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // cat is linked with a leading slash and owl without one, so both path forms must resolve.
        // dog.png is linked by no note.
        Files.writeString(new File(folder, "pets.md").toPath(), "# Pets\n![cat](/media/cat.png) and ![owl](media/owl.png)");
        // The notes scan runs first so the note and its links are known before the gallery scan.
        scan(main.repoModel.getTitle());
        MediaFragment media = openScreen(main, R.id.nav_menu_media, "media-fragment", MediaFragment.class);
        SwipeRefreshLayout swipe = media.mediaView.swipeRefresh;

        while (shadowOf(main).getNextStartedService() != null) ;
        // the pull gesture: the spinner shows and the layout calls its refresh listener
        swipe.setRefreshing(true);
        // The refresh listener is private, so reflection reads it to fire onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Earlier service intents were drained just above, so this is the one the refresh started.
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals("org.eu.thedoc.valbenex.action.SCAN_GALLERY", start.getAction());
        // The spinner is already off right after the scan is started, before the scan has run.
        assertFalse(swipe.isRefreshing());

        // the system runs the gallery scan to its stop: each image keeps the notes that link it,
        // so the toolbar's "show unused" lists the one no note links
        ScanGalleryService service = Robolectric.buildService(ScanGalleryService.class, start).create().get();
        // Runs the gallery service by hand and waits until it stops itself.
        service.onStartCommand(start, 0, 1);
        await(() -> shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        MediaAdapter adapter = media.mediaView.adapter;
        // All three written PNGs are listed once the scan ends.
        await(() -> adapter.getItemCount() == 3);
        clickMenu(main, R.id.menu_media_show_unused);
        await(() -> adapter.getItemCount() == 1);
        // dog.png is the only image pets.md does not link.
        assertEquals("dog.png", ((FileModel) adapter.snapshot().get(0)).mimeType);

        // back resets the filter, a second back is on the notes list, whose pull scans the App
        // Folder again: a new note file shows
        main.getOnBackPressedDispatcher().onBackPressed();
        main.getOnBackPressedDispatcher().onBackPressed();
        // Looks up the fragment tagged "notes-list" after the two back presses, and the wait below
        // needs it resumed.
        NotesListFragment list = fragment(main.getSupportFragmentManager(), "notes-list", NotesListFragment.class);
        await(list::isResumed);
        Files.writeString(new File(folder, "memo.md").toPath(), "# Memo\n");
        while (shadowOf(main).getNextStartedService() != null) ;
        // swipe is the layout read from the media screen. The refresh below must now start the
        // notes scan instead of the gallery scan.
        assertTrue(swipe.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper();
        // Keeps the last started service intent, which must be the notes scan.
        for (Intent next; (next = shadowOf(main).getNextStartedService()) != null; ) start = next;
        assertEquals("org.eu.thedoc.valbenex.action.SCAN_NOTES", start.getAction());
        scan(start);
        // Waits until the rescanned list's snapshot contains the new memo.md.
        await(() -> list.notesListView.adapter.snapshot().getItems().stream().anyMatch(n -> "memo.md".equals(n.origFilename)));
    }
}
