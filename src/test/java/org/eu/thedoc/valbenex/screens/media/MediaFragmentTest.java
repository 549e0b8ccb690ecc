package org.eu.thedoc.valbenex.screens.media;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import app.core.AppDatabaseProvider;
import app.media.MediaViewHolder;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.MediaBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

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
            var images = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteModelDao2();
            images.insert(media("cat.png", "image", 2048, List.of(1)));
            images.insert(media("song.mp3", "audio", 4096, List.of()));
        });
        insert.start();
        insert.join();

        MediaFragment media = openScreen(main, R.id.nav_menu_media, "media-fragment", MediaFragment.class);
        MediaAdapter adapter = media.mediaView.adapter;
        await(() -> adapter.getItemCount() == 2);

        // the "unused" filter leaves the file no note links to
        clickMenu(main, R.id.menu_media_show_unused);
        await(() -> adapter.getItemCount() == 1);
        assertEquals("song.mp3", ((FileModel) adapter.snapshot().get(0)).mimeType);

        // a long press opens the media sheet; "copy link" puts its markdown link on the clipboard
        MediaViewHolder holder = (MediaViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.cardView.performLongClick();
        ShadowLooper.idleMainLooper();
        MediaBottomSheetDialogFragment sheet = (MediaBottomSheetDialogFragment) media.getChildFragmentManager().findFragmentByTag("media-dialog");
        sheet.getDialog().findViewById(R.id.tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[song.mp3](media/song.mp3)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pullingTheListToRefreshRescansAndStopsTheSpinner() throws Exception {
        MainActivity main = startMain();
        SwipeRefreshLayout swipe = openScreen(main, R.id.nav_menu_media, "media-fragment", MediaFragment.class).mediaView.swipeRefresh;

        while (shadowOf(main).getNextStartedService() != null) ;
        // the pull gesture: the spinner shows and the layout calls its refresh listener
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("org.eu.thedoc.valbenex.action.SCAN_GALLERY", shadowOf(main).getNextStartedService().getAction());
        assertFalse(swipe.isRefreshing());
    }
}
