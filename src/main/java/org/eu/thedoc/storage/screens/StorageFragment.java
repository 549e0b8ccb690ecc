/*
 * Lists stored files and folders in a paged list, with search, swipe-to-refresh rescans and delete
 * dialogs. StorageScreen owns the views and forwards user events here as StorageCallbacks. search
 * and openFolder push the query and parentPath into searchViewModel.imageSpans, which switchMap
 * turns into paging data for the adapter. Rescans run DatabaseSyncTask on the FolderScanner's
 * executor and report back through onScanFinished or onMessage. The calls must come in order:
 * onCreateView builds the screen and sets parentPath, onViewCreated builds the query pipeline and
 * the scanner, and onStart wires the listeners that use them.
 */
package org.eu.thedoc.storage.screens;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Transformations;
import androidx.paging.PagingData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;

import org.eu.thedoc.basemodule.common.BaseObservable;

import app.crypto.DatabaseSyncTask;
import app.events.ListenerRegistry;
import app.storage.StorageModel;
import app.storage.StorageModelDao;
import app.storage.FolderScanner;
import app.storage.ImageCache;
import app.ui.base.BaseFragment;
import ui.HostCallbacks;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.markdown.models.MultiStyleFunction;
import org.eu.thedoc.storage.databases.AppDatabase;
import org.eu.thedoc.valbenex.R;
import share.IntentLauncher;
import storage.DataStore;
import storage.listeners.ClearDataListener;
import storage.listeners.OpenUriListener;

public class StorageFragment extends BaseFragment implements
  StoragePresenter.StorageCallbacks,
  FolderScanner.ScanCallback,
  CreateFileTask.CreateFileListener
{

  /**
   * Built in onCreateView. Every other method reaches the views and the host through it, so none
   * of them may run before that.
   */
  public StorageScreen storagePresenter;
  /**
   * Holds the query input (imageSpans) and the paged output (imageCategories). It is created in
   * onViewCreated.
   */
  public ImageCache searchViewModel;
  /**
   * Created in onViewCreated. refresh and onStart both use it, so they depend on that having run
   * first.
   */
  public FolderScanner scanTask;
  public CreateFileTask fileTask;

  /**
   * Title of the open folder, empty at the top level. It goes with each query and is saved under
   * args-parent across recreation.
   */
  public String parentPath;

  /**
   * Each create method here builds its object once and returns the cached field after that.
   */
  @NonNull
  @Override
  public ListenerRegistry createSecondaryRegistry() {
     if (secondaryRegistry == null) secondaryRegistry =  ListenerRegistry.INSTANCE;
    return secondaryRegistry;
  }
  @NonNull
  @Override
  public DataStore createDataStore() {
    if (dataStore == null) dataStore = new DataStore(getContext());
    return dataStore;
  }
  /**
   * Points the shared launcher at this fragment's current activity. onDestroy clears that link
   * when the activity goes away.
   */
  @NonNull
  @Override
  public IntentLauncher createPrimaryRegistry() {
    if (primaryRegistry == null) {
      IntentLauncher instance = IntentLauncher.instance;
      instance.fragment = getActivity();
      primaryRegistry = instance;
    }
    return primaryRegistry;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    storagePresenter = new StorageScreen(inflater, container, (HostCallbacks) getActivity());
    storagePresenter.host.setToolbarTitle(getString(R.string.storage_manager_title));
    storagePresenter.host.setBackVisible(true);

    fileTask = new CreateFileTask(getContext());
    // Restores the folder title saved by onSaveInstanceState. A fresh start opens the top level
    // instead.
    updateTitle(savedInstanceState != null ? savedInstanceState.getString("args-parent") : "");
    return storagePresenter.rootView;
  }

  /**
   * An empty title means the top level, which shows the storage manager title in its place.
   */
  public void updateTitle(String title) {
    parentPath = title;
    storagePresenter.host.setToolbarTitle(title.isEmpty() ? getString(R.string.storage_manager_title) : title);
  }

  @Override
  public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    inflater.inflate(R.menu.menu_fragment_storage, menu);
  }

  /**
   * Confirming hands off to ClearDataListener. There is no negative button, but the dialog can be
   * cancelled.
   */
  @Override
  public void showDeleteAllDialog() {
    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
    builder.setTitle(R.string.fragment_storage_delete_dialog_title)
      .setCancelable(true)
      .setMessage(getString(R.string.fragment_storage_delete_dialog_message_do_you_want_to_delete_all_files))
      .setPositiveButton(getString(R.string.fragment_storage_delete_dialog_positive_button), new ClearDataListener(this));
    builder.show();
  }

  /**
   * The file's title fills the message's format placeholder, and confirming hands the model to
   * OpenUriListener.
   */
  @Override
  public void showDeleteFileDialog(StorageModel storage) {
    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
    builder.setTitle(getString(R.string.fragment_storage_delete_dialog_title))
      .setCancelable(true)
      .setMessage(String.format(getString(R.string.fragment_storage_delete_dialog_message_do_you_want_to_delete_file), storage.getTitle()))
      .setPositiveButton(getString(R.string.fragment_storage_delete_dialog_positive_button), new OpenUriListener(this, storage));
    builder.show();
  }

  /**
   * Setting parentPath first makes the search below run the same query inside the new folder.
   */
  @Override
  public void openFolder(StorageModel model) {
    updateTitle(model.getTitle());
    search(storagePresenter.searchView.getQuery().toString());
  }

  /**
   * Shares the file's content URI through the app's file provider with a wildcard MIME type. Any
   * failure is only logged, so the screen stays as it was.
   */
  @Override
  public void openFile(StorageModel model) {
    try {
      final Context context = getContext();
      primaryRegistry.shareContentUri(
        context,
        getString(R.string.file_provider),
        model.getUri(),
        "*/*");
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  @Override
  public void onNameChosen(String input) {
    Timber.i("onDeleteFileSuccess %s", input);
    showInformation(getString(R.string.toast_success));
    // The rescan drops the deleted file's row and updates its folder's size.
    refresh();
  }

  @Override
  public void onScanFinished(){
    Timber.i(".onParserSuccess");
    // Clears the host flag that refresh set while the scan ran.
    storagePresenter.host.setDrawerEnabled(false);
    // The list loads again: its paging source can miss rows the scan wrote while it loaded.
    storagePresenter.adapter.refresh();
  }

  /**
   * Any message reported here also clears the host flag that refresh set.
   */
  @Override
  public void onMessage(String message) {
    super.onMessage(message);
    storagePresenter.host.setDrawerEnabled(false);
  }

  /**
   * Sets the host flag for the length of the scan and queues a database sync on the scanner's
   * executor. The scanner reports back through the ScanCallback methods.
   */
  @Override
  public void refresh() {
    storagePresenter.host.setDrawerEnabled(true);
    scanTask.executor.execute(new DatabaseSyncTask(scanTask, 3));
  }

  /**
   * Each new pair reruns the switchMap query set up in onViewCreated, which then submits fresh
   * paging data to the adapter.
   */
  @Override
  public void search(String query) {
    searchViewModel.imageSpans.setValue(new ImageCache.IntIntPair(query, parentPath));
  }

  /**
   * Handles back in steps. First, a non-empty query is cleared and the search view collapsed.
   * Otherwise an open folder returns to the top level. Only at the top level with no query does it
   * return false, which leaves back to the caller.
   */
  @Override
  public boolean isOpen() {
    if (!storagePresenter.searchView.getQuery().toString().isEmpty()) {
      storagePresenter.searchView.setQuery("", true);
      storagePresenter.searchView.setIconified(true);
      return true;
    } else if (!parentPath.isEmpty()) {
      updateTitle("");
      search(storagePresenter.searchView.getQuery().toString());
      return true;
    }
    return false;
  }


  /**
   * Only the open folder's title is kept; the query is not saved.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putString("args-parent", parentPath);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Each pull asks every registered callback to refresh, then stops the layout's own spinner at
    // once. Scan progress goes through the host flag instead.
    final SwipeRefreshLayout refreshLayout = storagePresenter.refreshLayout;
    refreshLayout.setEnabled(true);
    refreshLayout.setOnRefreshListener(() -> {
      for (StoragePresenter.StorageCallbacks listener : storagePresenter.listeners) {
        listener.refresh();
      }
      refreshLayout.setRefreshing(false);
    });
    storagePresenter.searchView.setQueryRefinementEnabled(true);
    storagePresenter.searchView.setOnQueryTextListener(new StorageSearchListener(storagePresenter));
    // Registering the scanner needs scanTask, which exists because onViewCreated runs before
    // onStart.
    registerListeners(Arrays.<BaseObservable>asList(storagePresenter, scanTask, fileTask));
    storagePresenter.host.setLoadingState(true, true);
    storagePresenter.host.setBackVisible(true);
  }

  /**
   * Undoes onStart's wiring, so the host activity's shared views no longer call into a stopped
   * fragment.
   */
  @Override
  public void onStop() {
    super.onStop();
    storagePresenter.host.setDrawerEnabled(false);
    final SwipeRefreshLayout refreshLayout = storagePresenter.refreshLayout;
    refreshLayout.setEnabled(false);
    refreshLayout.setRefreshing(false);
    refreshLayout.setOnRefreshListener(null);
    storagePresenter.host.setBackVisible(false);
    storagePresenter.searchView.setOnQueryTextListener(null);
  }

  @Override
  public void onDestroy() {
    // Only an activity that is going away is released: when this screen is popped, the other
    // screens of its activity still launch through the shared instance.
    if (primaryRegistry != null && getActivity() != null
      && (getActivity().isFinishing() || getActivity().isChangingConfigurations())
      && IntentLauncher.instance.fragment == getActivity()) {
      IntentLauncher.instance.fragment = null;
    }
    super.onDestroy();
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The pipeline must exist before the first value is set below. parentPath already holds what
    // onCreateView set.
    searchViewModel = new ImageCache();
    StorageModelDao storageDao = AppDatabase.getInstance(getContext()).storageDao();
    String query = storagePresenter.searchView.getQuery().toString();
    MultiStyleFunction queryFunction = new MultiStyleFunction(1, searchViewModel, storageDao);
    // switchMap runs queryFunction on each new imageSpans value and follows the paged result it
    // returns.
    searchViewModel.imageCategories = Transformations.switchMap(searchViewModel.imageSpans, queryFunction);
    searchViewModel.imageSpans.setValue(new ImageCache.IntIntPair(query, parentPath));
    // Paging data is submitted against the view lifecycle, so delivery stops along with the view.
    searchViewModel.imageCategories.observe(getViewLifecycleOwner(), data ->
      storagePresenter.adapter.submitData(getViewLifecycleOwner().getLifecycle(), (PagingData<StorageModel>) data));

    // The first scan starts when the view is created, with the host flag set just as refresh does.
    scanTask = new FolderScanner(getContext());
    scanTask.executor.execute(new DatabaseSyncTask(scanTask, 3));
    storagePresenter.host.setDrawerEnabled(true);
  }
}
