/*
 * Screen that lists citation styles, filters them by a search query, downloads the CSL file of a
 * chosen style into the cache directory and passes it to BibliographyFormatter. onCreateView
 * builds the view and presenters, starts a style-list download and links the query LiveData to
 * database results. onStart registers this fragment with the view and three presenters, so their
 * callbacks (onDownloadFinished, onFileSaved, onMessage) clear the loading state they started.
 * onStart uses fields set in onCreateView, so the view must be created first.
 */
package org.eu.thedoc.bibtex.screens.styles;

import app.ui.style.DeleteFileConfirmListener;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Transformations;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.BaseFragment;
import app.ui.style.SelectableMessageListener;
import app.ui.style.StyleChipsObserver;
import app.ui.style.StyleRefreshListener;
import app.ui.style.StyleStateObserver;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.events.ListenerRegistry;
import timber.log.Timber;
import share.IntentLauncher;
import storage.DataStore;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import ui.HostCallbacks;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Arrays;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.bibtex.databases.BibTexStyleDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import org.eu.thedoc.bibtex.utils.BibTexExportPresenter;
import org.eu.thedoc.bibtex.utils.BibTexStyleDownloadPresenter;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.bibtex.utils.DispatchRunnable;
import org.eu.thedoc.bibtex.utils.QueryMapper;
import org.eu.thedoc.bibtex.utils.SearchViewModel;
import org.eu.thedoc.bibtex.utils.StyleDownloader;
import org.eu.thedoc.valbenex.R;

public class TexStyleFragment extends BaseFragment implements StylePresenter.PresenterListener,
        BibTexStyleDownloadPresenter.StyleDownloadListener,
        BibTexExportPresenter.ExportView,
        BibliographyFormatter.BibliographyListener {

    public StyleView styleView;
    public String styleFilePath;
    public BibTexStyleDownloadPresenter downloader;
    public BibliographyFormatter styleFileDownloader;
    public BibTexExportPresenter styleListDownloader;
    public SearchViewModel viewModel;

    @Override
    public ListenerRegistry createSecondaryRegistry() {
        // The registry is created on first call and cached, so later calls return the same
        // instance.
        if (secondaryRegistry == null) {
            secondaryRegistry = ListenerRegistry.INSTANCE;
        }
        return secondaryRegistry;
    }

    @Override
    public DataStore createDataStore() {
        if (dataStore == null) {
            dataStore = new DataStore(requireContext());
        }
        return dataStore;
    }

    @Override
    public IntentLauncher createPrimaryRegistry() {
        if (primaryRegistry == null) {
            // The shared launcher singleton is pointed at the hosting activity before it is
            // stored.
            IntentLauncher launcher = IntentLauncher.instance;
            launcher.fragment = getActivity();
            primaryRegistry = launcher;
        }
        return primaryRegistry;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        styleListDownloader = new BibTexExportPresenter(requireContext());
        downloader = new BibTexStyleDownloadPresenter(requireContext());
        styleFileDownloader = new BibliographyFormatter();
        // The context is cast to HostCallbacks, so the hosting activity must implement it or a
        // ClassCastException is thrown here.
        styleView = new StyleView(inflater, container, (HostCallbacks) getContext());
        BibTexStyleDatabase instance = BibTexStyleDatabase.getInstance(requireContext());
        BibTexStyleDownloadPresenter downloader = this.downloader;
        // The first load passes false to StyleDownloader, while onRefresh passes true;
        // onDownloadFinished later clears the loading state set below.
        downloader.executor.execute(new StyleDownloader(downloader, false));
        styleView.setLoading(true);
        SearchViewModel vm = new SearchViewModel();
        this.viewModel = vm;
        // switchMap swaps the observed source each time the query changes, so only the DAO results
        // for the latest query reach the observer.
        vm.observer = Transformations.switchMap(vm.queryLiveData, new QueryMapper(vm, instance.getBibTexStyleDao()));
        // Setting "" gives the query a first value, so the unfiltered list loads once the observer
        // below becomes active.
        vm.queryLiveData.setValue("");
        // Observing with the view lifecycle owner stops updates when the view is destroyed.
        viewModel.observer.observe(getViewLifecycleOwner(), new StyleStateObserver(this));
        // Keyword chips are built from all stored styles, whatever the current query.
        instance.getBibTexStyleDao().findAll().observe(getViewLifecycleOwner(), new StyleChipsObserver(this));
        String name = "Style Downloader";
        HostCallbacks host = styleView.host;
        host.setTitle(name);
        host.setBackVisible(true);
        return styleView.rootView;
    }

    /**
     * onStart and onStop mirror each other: whatever onStart enables or attaches on the host's
     * refresh layout and search view, onStop disables or detaches.
     */
    @Override
    public void onStart() {
        super.onStart();
        StyleView styleView = this.styleView;
        SwipeRefreshLayout refreshLayout = styleView.refreshLayout;
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new StyleRefreshListener(styleView));
        styleView.host.setBackVisible(true);
        SearchView searchView = styleView.searchView;
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new SearchQueryListener(styleView));
        // This fragment becomes a listener of the style view and of all three presenters, which is
        // how their results reach the callbacks below.
        registerListeners(
                Arrays.asList(
                        new BaseObservable[]{
                                this.styleView,
                                styleListDownloader,
                                downloader,
                                styleFileDownloader
                        }
                )
        );
        this.styleView.host.setLoadingState(true, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        StyleView styleView = this.styleView;
        // Clears the loading state so no spinner stays on the shared refresh layout after this
        // screen stops.
        styleView.setLoading(false);
        SwipeRefreshLayout refreshLayout = styleView.refreshLayout;
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(null);
        styleView.host.setBackVisible(false);
        styleView.searchView.setOnQueryTextListener(null);
    }

    @Override
    public void onRefresh() {
        // Runs the same download as onCreateView, but passes true to StyleDownloader.
        styleView.setLoading(true);
        BibTexStyleDownloadPresenter downloader = this.downloader;
        downloader.executor.execute(new StyleDownloader(downloader, true));
    }

    @Override
    public void onStyleSelected(ThemeModel styleModel) {
        styleView.setLoading(true);
        this.showInformation(styleModel.title);
        BibTexExportPresenter presenter = this.styleListDownloader;
        String title = styleModel.title;
        String href = styleModel.href;
        // The download runs on the presenter's executor, and the result is posted through
        // mainExecutor, so onFileSaved listeners run there and not on the download thread.
        presenter.executor.execute(() -> {
            try {
                // The file is named after the title with the CSL extension, in the cache directory.
                File file = new File(presenter.context.getCacheDir(), title + "." + ArchiveFormat.CSL.extension);
                DocumentFiles.downloadToFile(new URL(href), file);
                presenter.mainExecutor.execute(() -> {
                    for (BibTexExportPresenter.ExportView listener : Collections.unmodifiableSet(presenter.listeners)) {
                        listener.onFileSaved(file);
                    }
                });
            } catch (Exception e) {
                // Any failure, including a malformed href, is sent as text through notifyListeners
                // and never reaches onFileSaved.
                presenter.notifyListeners(e.toString());
            }
        });

    }

    @Override
    public void onSearch(String q) {
        // A new query value makes the switchMap above run a new database query.
        viewModel.queryLiveData.setValue(q);
    }

    @Override
    public void onDownloadFinished(boolean updated) {
        styleView.setLoading(false);
        if (updated) {
            // The notice is shown only when the download reports an update; the spinner is cleared
            // either way.
            showInformation("Updated");
        }
    }

    @Override
    public void onFileSaved(File file) {
        Timber.i("onBibTexStyleDownloadSuccess %s", file.getPath());
        styleView.setLoading(false);
        // Remembers where the chosen style was saved before handing the file to the formatter's
        // executor.
        styleFilePath = file.getAbsolutePath();
        BibliographyFormatter formatter = this.styleFileDownloader;
        formatter.executor.execute(new DispatchRunnable(0, formatter, file));
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        styleView.setLoading(false);
    }

    @Override
    public boolean isOpen() {
        CharSequence query = styleView.searchView.getQuery();
        // Returns true when it consumed the action by clearing a non-empty query, and false when
        // the query was already empty.
        if (!query.toString().isEmpty()) {
            SearchView searchView = styleView.searchView;
            // The text is cleared while the view is still expanded, so SearchQueryListener's
            // iconified check does not stop the empty query reaching the listeners.
            searchView.setQuery("", true);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    @Override
    public void onTextReady(String text) {
    }

    @Override
    public void onComplete() {
        this.showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onEntryChanged(String bibTexField, BibTexModel model) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // String concatenation turns the key into text, so a null key shows as "null".
        String s = "" + model.getKey();
        MaterialAlertDialogBuilder params = builder;
        params.setTitle(s);
        params.setMessage(bibTexField);
        builder.setPositiveButton(getString(R.string.dialog_style_download), new DeleteFileConfirmListener(this));
        Dialog create = builder.create();
        // The show listener is set before show() so it runs when the dialog appears.
        create.setOnShowListener(new SelectableMessageListener());
        create.show();
    }
}
