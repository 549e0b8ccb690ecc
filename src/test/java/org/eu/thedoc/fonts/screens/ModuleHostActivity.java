package org.eu.thedoc.fonts.screens;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import fragments.ContainerProvider;
import iconfont.FontTag;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.robolectric.shadows.ShadowLooper;
import storage.FileItem;
import ui.HostCallbacks;

/** A screen host like the app's: it lends its search view, refresh layout and container to the module screens. */
public class ModuleHostActivity extends AppCompatActivity implements HostCallbacks, ContainerProvider,
        FontSelectDialogFragment.ImportListener, IconDialogFragment.IconPickListener {

    public final List<String> results = new ArrayList<>();
    public SearchView searchView;
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(this);
        refreshLayout = new SwipeRefreshLayout(this);
        container = new FrameLayout(this);
        container.setId(R.id.activity_generic_frameLayout);
        refreshLayout.addView(container);
        root.addView(searchView);
        root.addView(refreshLayout);
        setContentView(root);
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public void onFontImported(FileItem file, String name) {
        results.add(name + ":" + (file == null ? null : file.getTitle()));
    }

    @Override
    public void onIconSelected(String requestCode, FontTag tag) {
        results.add(requestCode + ":" + tag.value);
    }

    /**
     * Typefaces from assets open a zip file system; the JDK then loads every installed file system
     * provider once. The test class path's SFTP provider only loads outside Robolectric's class
     * loader, so the list is loaded first on a thread of the system class loader.
     */
    public static void loadFileSystemProviders() throws InterruptedException {
        Thread thread = new Thread(java.nio.file.spi.FileSystemProvider::installedProviders);
        thread.setContextClassLoader(ClassLoader.getSystemClassLoader());
        thread.start();
        thread.join();
    }

    /** Runs the main looper until the condition holds (background loads and paging), at most 5 s. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
