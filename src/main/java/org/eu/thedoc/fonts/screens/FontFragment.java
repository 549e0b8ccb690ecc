/*
 * Runs the font download screen. onCreateView builds the two managers and the view, and starts a
 * background sync through FontRepository. It also sets up a search pipeline: each value of the
 * view model's query LiveData is turned by switchMap into a new FontFilterFunction result, which
 * FontFragmentObserver shows. The fragment listens to the view, the repository and the download
 * manager. Clicking a font starts a FontDownloadTask, onFontDownloaded opens FontDialogFragment as
 * a child, and onFontDownload copies a file into the private .fonts folder. setLoading is turned
 * on when work starts and off when a result or message arrives.
 */
package org.eu.thedoc.fonts.screens;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.BaseFragment;
import storage.DataStore;
import fontdata.FontDao;
import fontdata.FontModel;
import screens.FontFragmentObserver;
import screens.TagListObserver;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.events.ListenerRegistry;
import share.IntentLauncher;
import ui.HostCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.fonts.databases.AppDatabase;
import org.eu.thedoc.fonts.dialogs.FontDialogFragment;
import org.eu.thedoc.fonts.utils.FontDownloadTask;
import org.eu.thedoc.fonts.utils.FontFilterFunction;
import org.eu.thedoc.fonts.utils.FontRepository;
import org.eu.thedoc.fonts.utils.FontSearchViewModel;
import org.eu.thedoc.fonts.utils.FontSyncTask;
import org.eu.thedoc.fonts.utils.FontsManager;
import org.eu.thedoc.valbenex.R;

public class FontFragment
        extends BaseFragment
        implements FontPresenter.FontListener, FontRepository.FontsListener, FontDialogFragment.DownloadListener, FontsManager.FontManagerListener {

    public FontSearchViewModel viewModel;
    public FontView fontView;

    public FontRepository loadTask;
    public FontsManager downloadTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        downloadTask = new FontsManager(requireContext());
        loadTask = new FontRepository(requireContext());
        fontView = new FontView(inflater, container, (HostCallbacks) getContext());

        requireContext().getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE);

        AppDatabase database = AppDatabase.getInstance(requireContext());


        // executeFontRefreshTask
        loadTask.executor.execute(
                new FontSyncTask(loadTask, false)
        );

        getParentFragmentManager();

        // It stays on until onFontsUpdated or onMessage turns it off.
        fontView.setLoading(true);

        // initialize view model
        FontSearchViewModel model = new FontSearchViewModel();
        viewModel = model;
        FontDao dao = database.getFontDao();
        // switchMap calls the filter with each new query and switches to the LiveData it returns,
        // dropping the previous one.
        FontFilterFunction filter = new FontFilterFunction(0, model, dao);
        androidx.lifecycle.MutableLiveData<String> query = model.queryLiveData;
        model.lifecycleOwner = Transformations.switchMap(query, filter);
        // Seeding an empty query makes switchMap produce its first result, so the list fills
        // before anything is typed.
        query.setValue("");

        // observe the content of the database
        viewModel.lifecycleOwner.observe(getViewLifecycleOwner(), new FontFragmentObserver(this));

        // A second observer on all fonts feeds TagListObserver, separately from the search
        // results.
        database.getFontDao().getAll().observe(getViewLifecycleOwner(), new TagListObserver(this));

        fontView.host.setTitle(getString(R.string.prefs_downloader_font_title));
        fontView.host.setBackVisible(true);

        return fontView.rootView;
    }

    @Override
    public final void onFontsLoaded() {
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public final void onResume() {
        super.onResume();
        FontView view = fontView;
        SwipeRefreshLayout swipeRefresh = view.swipeRefresh;
        swipeRefresh.setEnabled(true);
        // A swipe calls onRefresh on every view listener, then clears the spinner at once instead
        // of waiting for the sync.
        swipeRefresh.setOnRefreshListener(() -> {
            for (FontPresenter.FontListener listener : Collections.unmodifiableSet(view.listeners)) {
                listener.onRefresh();
            }
            view.swipeRefresh.setRefreshing(false);
        });
        view.host.setBackVisible(true);
        SearchView searchView = view.searchView;
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new FontQueryListener(view));
        // register listeners
        registerListeners(Arrays.asList(new BaseObservable[]{fontView, loadTask, downloadTask}));
        fontView.host.setNavigationState(true, true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        FontView view = fontView;
        view.setLoading(false);
        SwipeRefreshLayout swipeRefresh = view.swipeRefresh;
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(null);
        view.host.setBackVisible(false);
        view.searchView.setOnQueryTextListener(null);
    }

    @Override
    public final void onFontClicked(FontModel item) {
        String fontName = item.getName();
        // Only the file under the key regular is used. A font without one, or with a blank path,
        // shows its model as pretty-printed JSON instead of downloading.
        String fontPath = "";
        if (item.getFontFiles().containsKey("regular")) {
            fontPath = item.getFontFiles().get("regular");
        }
        if (EditorTextUtils.isBlank(fontPath)) {
            com.google.gson.GsonBuilder serializer = new com.google.gson.GsonBuilder();
            serializer.setPrettyPrinting();
            String data = serializer.create().toJson(item);

            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
            String title = String.format(item.getName());
            MaterialAlertDialogBuilder params = dialog;
            params.setTitle(title);
            params.setMessage(data);
            dialog.show();
        } else {
            // Passes the name first and the regular file's path second, matching
            // FontListener.onInstall(name, fontUrl).
            onInstall(fontName, fontPath);
        }
    }

    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        fontView.setLoading(false);
    }

    @Override
    public final void onInstall(String fontPath, String fontUrl) {
        timber.log.Timber.i(".font %s .path %s", new Object[]{fontPath, fontUrl});
        fontView.setLoading(true);

        // FontDownloadTask receives the path before the name, the reverse of this method's
        // parameter order.
        downloadTask.executor.execute
                (new FontDownloadTask(downloadTask, fontUrl, fontPath));
    }

    @Override
    public final void onFontDownload(File file) {
        FontsManager manager = downloadTask;
        // The copy runs on the manager's executor, and listeners are told on its main executor. A
        // failure is passed to notifyListeners as text.
        manager.executor.execute(() -> {
            // The downloaded file is kept in the private .fonts folder that the font select dialog
            // lists.
            File fontsDir = new File(manager.context.getFilesDir(), ".fonts");
            try (FileInputStream in = new FileInputStream(file)) {
                // The folder is created here too, since the select dialog's onAttach may never
                // have run.
                fontsDir.mkdirs();
                // Example: a downloaded file named Lora.ttf becomes .fonts/Lora.ttf under the app
                // files folder and replaces any file of that name.
                DocumentFiles.copyStream(in, new FileOutputStream(new File(fontsDir, file.getName())));
                manager.mainExecutor.execute(() -> {
                    for (FontsManager.FontManagerListener listener : Collections.unmodifiableSet(manager.listeners)) {
                        listener.onFontsLoaded();
                    }
                });
            } catch (Exception e) {
                manager.notifyListeners(e.toString());
            }
        });
    }

    @Override
    public final void onFontDownloaded(File file) {
        fontView.setLoading(false);

        // Shown as a child so that this fragment receives the dialog's onFontDownload.
        FragmentManager fragmentManager = getChildFragmentManager();
        String fontName = file.getName();
        String fontPath = file.getPath();
        FontDialogFragment dialog = new FontDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-name", fontName);
        bundle.putString("args-font-uri", fontPath);
        dialog.setArguments(bundle);
        // The dialog is shown under the tag FONT-FRAGMENT.
        AndroidUtils.showDialogFragment(fragmentManager, dialog, "FONT-FRAGMENT");
    }

    @Override
    public final void onFontsUpdated(boolean modified) {
        // Loading ends whether or not rows changed; only a change reruns the query and shows a
        // message.
        fontView.setLoading(false);
        // MutableLiveData.setValue dispatches even an unchanged value, which is what makes the
        // rerun below work.
        if (modified) {
            // The list's first page may have been read while the sync wrote the rows, and the
            // table's change is not passed on while that page loads, so the search runs again.
            viewModel.queryLiveData.setValue(viewModel.queryLiveData.getValue());
            showInformation("Updated");
        }
    }

    @Override
    public final void onRefresh() {
        // A refresh passes true to the sync, unlike the first load.
        fontView.setLoading(true);
        // executeFontRefreshTask
        loadTask.executor.execute(
                new FontSyncTask(loadTask, true));
    }

    @Override
    public final boolean isOpen() {
        // Returns true only when there was a query. Clearing it before collapsing fires
        // onQueryTextChange with an empty string while the view is still expanded, so the full
        // list returns. An empty query leaves everything as is and returns false.
        if (!fontView.searchView.getQuery().toString().isEmpty()) {
            SearchView searchView = fontView.searchView;
            searchView.setQuery("", true);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    @Override
    public final void onSearch(String query) {
        // Every query, including an empty one, replaces the view model's value and so reruns the
        // filter.
        viewModel.queryLiveData.setValue(query);
    }

    @Override
    public final IntentLauncher createPrimaryRegistry() {
        // Reuses the shared IntentLauncher instance and points its fragment field at the current
        // activity, only when the registry is first created.
        if (primaryRegistry == null) {
            IntentLauncher activityHolder = IntentLauncher.instance;
            activityHolder.fragment = getActivity();
            primaryRegistry = activityHolder;
        }
        return primaryRegistry;
    }

    @Override
    public final ListenerRegistry createSecondaryRegistry() {
        if (secondaryRegistry == null) {
            secondaryRegistry = ListenerRegistry.INSTANCE;
        }
        return secondaryRegistry;
    }

    @Override
    public final DataStore createDataStore() {
        // Created once per fragment from its context and then kept.
        if (dataStore == null) {
            dataStore = new DataStore(requireContext());
        }
        return dataStore;
    }
}
