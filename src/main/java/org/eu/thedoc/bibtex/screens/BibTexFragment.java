/*
 * Runs the list screen for one repository's BibTeX entries. onCreateView reads the repository from
 * JSON arguments, opens that repository's database and preferences, and starts a background import
 * of its BibTeX file. It also routes search requests through switchMap to the DAO, so each new
 * criteria and type pair reruns the query. Requests from the view arrive through
 * BibTexPresenterListener. Previews and file lookups run on helper executors and report back on
 * their main executors. searchCriteria and searchType are saved across recreation, and the back
 * button clears them one at a time.
 */
package org.eu.thedoc.bibtex.screens;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui.base.BaseFragment;
import storage.DataStore;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.Clipboards;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.events.ListenerRegistry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.ui.listeners.BibTexStateObserver;
import app.ui.listeners.BibTexTagsObserver;
import app.ui.listeners.SelectableMessageListener;
import timber.log.Timber;
import setup.AppInitializer;
import share.IntentLauncher;
import ui.HostCallbacks;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.bibtex.databases.AppDatabase;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;
import org.eu.thedoc.bibtex.screens.intents.OpenLauncherShortcutActivity;
import org.eu.thedoc.bibtex.utils.BibTexImportPresenter;
import org.eu.thedoc.bibtex.utils.BibTexImportTask;
import org.eu.thedoc.bibtex.utils.BibTexPreferences;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.bibtex.utils.ButtonRefreshTask;
import org.eu.thedoc.bibtex.utils.SearchPagerMapper;
import org.eu.thedoc.bibtex.utils.SearchViewModelImpl;
import org.eu.thedoc.bibtex.utils.ItemListenerHost;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public class BibTexFragment extends BaseFragment implements
        BibTexStyleDialogFragment.StyleImportListener,
        BibTexImportPresenter.ImportListener,
        ItemListenerHost.ItemListener,
        BibTexSubstitutionDialogFragment.PathSubstitutionListener,
        BibliographyFormatter.BibliographyListener,
        BibTexPresenter.BibTexPresenterListener {
  public BibTexImportPresenter loader;
  public BibTexView view;
  /**
   * Repository title, used as the database name, the preferences name and the toolbar title.
   */
  public String repoModel;
  public String bibtexPath;
  public SearchViewModelImpl viewModel;
  public BibliographyFormatter cslConverter;
  public ItemListenerHost itemListenerHost;
  public BibTexPreferences preferences;
  /**
   * Type filter and search text; an empty string means no filter or no search.
   */
  public String searchType;
  public String searchCriteria;

  @Override
  public final IntentLauncher createPrimaryRegistry() {
    // Created on first call only; the shared IntentLauncher is pointed at the activity present at
    // that moment.
    if (primaryRegistry == null) {
      final IntentLauncher launcher = IntentLauncher.instance;
      launcher.fragment = getActivity();
      primaryRegistry = launcher;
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
    // Created once per fragment and kept for later calls.
    if (dataStore == null) {
      dataStore = new DataStore(requireContext());
    }
    return dataStore;
  }

  @Override
  public final void onCreateMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.main, menu);
  }

  @Override
  public final boolean onMenuItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_bibtex_csl_style) {
      // Choose a CSL style
      // Shown as a child so that this fragment receives the dialog's result.
      FragmentManager fragmentManager = getChildFragmentManager();
      String repoModel = this.repoModel;
      BibTexStyleDialogFragment dialog1 = new BibTexStyleDialogFragment();
      Bundle bundle = new Bundle();
      // The style dialog gets the repository title under "args-repo".
      bundle.putString("args-repo", repoModel);
      dialog1.setArguments(bundle);
      AndroidUtils.showDialogFragment(fragmentManager, dialog1, "bibtex-style-dialog");
    }
    else if (item.getItemId() == R.id.menu_bibtex_csl_substitution) {
      // Edit the path substitution
      // Shown as a child so that this fragment receives the dialog's result.
      FragmentManager fragmentManager = getChildFragmentManager();
      // The dialog is prefilled with the saved common path and folder URI, under the same keys
      // that onSubstitutionChosen writes.
      String action = preferences.preferences.getString(preferences.name + "-substitution-common-path", "");
      String path = preferences.preferences.getString(preferences.name + "-substitution-uri", "");
      BibTexSubstitutionDialogFragment fragment = new BibTexSubstitutionDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putString("args-path", action);
      bundle.putString("args-uri", path);
      fragment.setArguments(bundle);
      AndroidUtils.showDialogFragment(fragmentManager, fragment, "bibtex-substitution-dialog");
    }
    // False is returned for every item, including the two that open a dialog.
    return false;
  }

  @Override
  public final View onCreateView(
          LayoutInflater inflater,
          ViewGroup container, Bundle savedInstanceState) {
    // A first creation starts with no search and no filter. After recreation, both values come
    // back from the keys written in onSaveInstanceState.
    searchCriteria = savedInstanceState == null ? "" : savedInstanceState.getString(BUNDLE_CRITERIA);
    searchType = savedInstanceState == null ? "" : savedInstanceState.getString(BUNDLE_TYPE);
    AppInitializer.initialize(requireContext());
    // The host activity must implement HostCallbacks, or this cast fails.
    view = new BibTexView(inflater, container, (HostCallbacks) getContext());

    // The drawer hands over the repository as JSON: its title names the database, and its BibTeX
    // file and format are what gets imported.
    RepositoryModel repository = new Gson().fromJson(getArguments().getString("args-repo-model"), RepositoryModel.class);
    repoModel = repository.getTitle();
    bibtexPath = repository.getBibTex();
    String format = repository.getBibTexFormat();

    viewModel = new SearchViewModelImpl();
    cslConverter = new BibliographyFormatter();
    itemListenerHost = new ItemListenerHost();

    // Each repository title gets its own database instance.
    AppDatabase database = AppDatabase.getInstance(requireContext(), repoModel);
    preferences = new BibTexPreferences(requireActivity(), repoModel);

    // Loading stays on until the import reports back through onImportFinished or onImportError.
    view.setLoading(true);
    loader = new BibTexImportPresenter(requireContext());
    Uri uri = Uri.parse(bibtexPath);
    if (EditorTextUtils.isBlank(uri.toString())) {
      // A blank path is reported through the loader instead of starting an import.
      loader.notifyError("Uri is Null");
    } else {
      // The import runs on the loader's executor with the repository title and the file's format.
      loader.executor.execute(new BibTexImportTask(loader, uri, repoModel, format));
    }

    // Re-run the query whenever the search parameters change
    BibTexModelDao dao = database.getBibTexModelDao();
    MutableLiveData<SearchViewModelImpl.SearchRequest> query = viewModel.queryLiveData;
    // With switchMap, each new SearchRequest replaces the previous source with one that
    // SearchPagerMapper builds from the DAO, so only the latest query's results reach the
    // observer.
    viewModel.observer = Transformations.switchMap(query, new SearchPagerMapper(viewModel, dao));
    // switchMap produces nothing until the request LiveData has a value, so the restored or empty
    // search is set once here.
    query.setValue(new SearchViewModelImpl.SearchRequest(searchCriteria, searchType));

    // Both observers are bound to the view's lifecycle, so they stop when the view is destroyed
    // rather than when the fragment is.
    viewModel.observer.observe(getViewLifecycleOwner(), new BibTexStateObserver(this));
    // Every change to the whole table is passed to BibTexTagsObserver, independent of the current
    // search.
    database.getBibTexModelDao().observeAll().observe(getViewLifecycleOwner(), new BibTexTagsObserver(this));

    view.host.setTitle(repoModel);
    view.host.setBackVisible(true);
    return view.rootView;
  }

  @Override
  public final void onStart() {
    super.onStart();
    // The view, loader, formatter and item host are all created in onCreateView, so they are
    // registered here only after super.onStart().
    registerListeners(Arrays.asList(new BaseObservable[]{
            view,
            loader,
            cslConverter,
            itemListenerHost
    }));
    view.host.setLoadingState(true, true);
  }

  /**
   * Handles back in steps and returns true when it used the press. For example, with search
   * "smith" and type "article", the first press clears the search box, the next clears the type,
   * and the third returns false. searchCriteria is updated only through onQueryChanged, not here.
   */
  @Override
  public final boolean isOpen() {
    // Clear an active search first
    if (!searchCriteria.isEmpty()) {
      SearchView searchView = view.searchView;
      searchView.setQuery("", true);
      searchView.setIconified(true);
      return true;
    }
    // Then clear the type filter
    else if (!searchType.isEmpty()) {
      // The query reruns with the current text and no type before the field is reset.
      viewModel.search(searchCriteria, "");
      searchType = "";
      return true;
    }
    // Nothing left to clear, so the host handles back itself.
    return false;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    outState.putString(BUNDLE_CRITERIA, searchCriteria);
    outState.putString(BUNDLE_TYPE, searchType);
  }

  /*
  BIBTEX PRESENTER INTERFACE
   */

  @Override
  public final void onPathClicked(String path) {
    // Resolve path name
    view.setLoading(true);
    // The tag decides what onItemAction does once the file is found.
    resolvePath(path, "req-code-on-path-click");
  }

  @Override
  public final void onQueryChanged(String search) {
    this.searchCriteria = search;
    viewModel.search(searchCriteria, searchType);
  }

  @Override
  public final void onOpenRequested(String path) {
    // ActivityNotFoundException means no app can open the path; its message is shown in a note
    // dialog.
    try {
      AndroidUtils.openFile(requireContext(), path);
    } catch (ActivityNotFoundException e) {
      Timber.e(e);
      showNoteDialog(String.format(getString(R.string.toast_error), e.getMessage()), "error");
    }
  }

  @Override
  public final void onItemClicked(BibTexModel bibtexModel) {
    // The entry is logged as pretty-printed JSON, and its key is copied to the clipboard only when
    // it is not blank.
    GsonBuilder gson = new GsonBuilder();
    gson.setPrettyPrinting();
    final String json = gson.create().toJson(bibtexModel, BibTexModel.class);
    Timber.i(json);
    if (!EditorTextUtils.isBlank(bibtexModel.getKey())) {
      Clipboards.copyToClipboard(requireContext(), bibtexModel.getKey(), false);
    }
  }

  @Override
  public final void onPreviewRequested(BibTexModel bibTexModel) {
    // The style file name comes from the repository's preferences and defaults to "apa.csl".
    final String style = preferences.preferences.getString(preferences.name + "-csl-style", "apa.csl");
    // The context is taken on the calling thread, because requireContext would throw if the
    // fragment is detached while the task runs.
    Context context = requireContext();
    BibliographyFormatter formatter = cslConverter;
    formatter.executor.execute(() -> {
      try {
        // Style files are read by name from the ".styles" folder in the app's private files.
        String templateText = DocumentFiles.readFile(new File(new File(context.getFilesDir(), ".styles"), style));
        String formatted = BibliographyFormatter.formatBibliography(templateText, bibTexModel);
        // The formatted text goes back through the formatter's main executor. Any failure in
        // reading or formatting is sent to the formatter's listeners as a string.
        formatter.mainExecutor.execute(new ButtonRefreshTask(formatter, formatted, bibTexModel, 0));
      } catch (Exception e) {
        formatter.notifyListeners(e.toString());
      }
    });
  }

  @Override
  public final void onLauncherShortcutRequested(String fileUri) {
    view.setLoading(true);
    resolvePath(fileUri, "req-code-on-create-launcher-shortcut");
  }

  @Override
  public final void onFilterChanged(String filter) {
    this.searchType = filter;
    viewModel.search(searchCriteria, searchType);
  }

  /*
  STYLE FRAGMENT
   */

  @Override
  public final void onStyleImported(String uri) {
    // The value returned by the style dialog is stored as is and later used as the file name
    // looked up under ".styles".
    preferences.editor = preferences.preferences.edit();
    preferences.editor.putString(preferences.name + "-csl-style", uri);
    preferences.editor.apply();
    showNoteDialog(String.format(getString(R.string.bibtex_style_selected), uri), "information");
  }

  @Override
  public final void onImportFinished(boolean success) {
    // Loading ends on either outcome, but only a successful import reruns the search and shows a
    // note.
    view.setLoading(false);
    if (success) {
      // The list's first page may have been read while the import wrote the rows, and the table's
      // change is not passed on while that page loads, so the search runs again on the new rows.
      viewModel.search(searchCriteria, searchType);
      showNoteDialog(getString(R.string.toast_updated_database), "information");
    }
  }

  @Override
  public final void onImportError(String message) {
    view.setLoading(false);
    // Import errors are only logged; the list keeps whatever rows the database already holds.
    Timber.w(message);
  }

  @Override
  public final void onEntryChanged(String result, BibTexModel bibTexModel) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
    // Concatenating with "" turns a null key into the text "null" instead of failing.
    String title = "" + bibTexModel.getKey();
    MaterialAlertDialogBuilder params = builder;
    params.setTitle(title);
    params.setMessage(result);
    Dialog dialog = builder.create();
    dialog.setOnShowListener(new SelectableMessageListener());
    dialog.show();
  }

  @Override
  public final void onMessage(String message) {
    super.onMessage(message);
    view.setLoading(false);
  }

  @Override
  public final void onTextReady(String message) {}

  @Override
  public final void onItemAction(DocumentFile documentFile, String tag) {
    // resolvePath turned loading on before its lookup, so it is turned off here.
    view.setLoading(false);
    if (tag.equals("req-code-on-path-click")) {
      // Open the resolved file
      IntentLauncher launcher = IntentLauncher.instance;
      launcher.fragment = getActivity();
      launcher.openFileUri(documentFile.getUri().toString(), "");
    }
    else if (tag.equals("req-code-on-create-launcher-shortcut")) {
      String name = documentFile.getName();
      String uri = String.valueOf(documentFile.getUri());
      String mime = DocumentFiles.getMimeType(requireContext(), uri);
      int drawable = 0;
      // The icon comes from the first ArchiveFormat whose mime type equals the file's mime type,
      // and the loop stops at that match.
      for (ArchiveFormat value : ArchiveFormat.values()) {
        if (mime.equals(value.mime)) {
          drawable = value.drawable;
          break;
        }
      }
      // Fall back to the default icon if no type matched the mime type
      if (drawable == 0) {
        drawable = R.mipmap.ic_text;
      }
      Context context = requireContext();
      // The shortcut targets OpenLauncherShortcutActivity directly and passes the document URI in
      // "extras-uri".
      Intent intent = new Intent();
      intent.setClass(context, OpenLauncherShortcutActivity.class);
      intent.setAction(Intent.ACTION_VIEW);
      intent.putExtra("extras-uri", uri);
      // The file name is used as both the short and the long label.
      AndroidUtils.createPinnedShortcut(requireContext(), intent, name, name, drawable);
    }
  }

  /*
  BIBTEX SUBSTITUTION
   */

  @Override
  public final void onSubstitutionChosen(String action, String path) {
    // These keys are the ones read back by resolvePath and by the substitution menu item.
    preferences.editor = preferences.preferences.edit();
    preferences.editor.putString(preferences.name + "-substitution-common-path", action);
    preferences.editor.putString(preferences.name + "-substitution-uri", path);
    preferences.editor.apply();
  }

  /**
   * Finds an entry's file under the substituted folder: the saved common path is cut from the
   * path and the rest is looked up in the chosen document tree, first by document id, then one
   * name at a time. The file goes to onItemAction with the tag; a blank setting or a missing file
   * is reported as an error.
   */
  public final void resolvePath(String path, String tag) {
    ItemListenerHost host = itemListenerHost;
    Context context = requireContext();
    // Both settings are read on the calling thread, before the work moves to the host's executor.
    String commonPath = preferences.preferences.getString(preferences.name + "-substitution-common-path", "");
    String substitutionUri = preferences.preferences.getString(preferences.name + "-substitution-uri", "");
    host.executor.execute(() -> {
      if (EditorTextUtils.isBlank(commonPath) || EditorTextUtils.isBlank(substitutionUri)) {
        host.notifyListeners(String.format(context.getString(R.string.toast_error),
                context.getString(R.string.fragment_bibtex_path_substitution_error) + "\n\n" + path));
        return;
      }
      // replace removes every occurrence, not only a leading one. For example, common path
      // "/home/u/papers" and path "/home/u/papers/a/b.pdf" give "/a/b.pdf".
      String relative = path.replace(commonPath, "");
      Uri rootUri = DocumentFile.fromTreeUri(context, Uri.parse(substitutionUri)).getUri();
      String docId = EditorTextUtils.joinPath(DocumentsContract.getTreeDocumentId(rootUri), relative);
      // The first attempt builds a document URI straight from the tree's document id joined with
      // the relative path.
      DocumentFile file = DocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(rootUri, docId));
      if (!file.isFile()) {
        // The fallback walks the tree one segment at a time. For example, "/a/b.pdf" splits into
        // "", "a" and "b.pdf". The blank first segment is skipped, and each other segment picks
        // the child with exactly that name. Once a segment has no match, file stays null to the
        // end.
        file = DocumentFile.fromTreeUri(context, rootUri);
        for (String name : relative.split("/")) {
          if (!EditorTextUtils.isBlank(name)) {
            DocumentFile next = null;
            if (file != null) {
              for (DocumentFile child : file.listFiles()) {
                if (name.equals(child.getName())) {
                  next = child;
                  break;
                }
              }
            }
            file = next;
          }
        }
      }
      if (file != null && file.exists()) {
        DocumentFile found = file;
        // A found file is delivered on the host's main executor to every registered item listener,
        // iterating over an unmodifiable view of the set.
        host.mainExecutor.execute(() -> {
          for (ItemListenerHost.ItemListener listener : Collections.unmodifiableSet(host.listeners)) {
            listener.onItemAction(found, tag);
          }
        });
        return;
      }
      // Both a failed walk (null) and a document that does not exist end here with the original
      // path in the message.
      host.notifyListeners(String.format(context.getString(R.string.toast_error),
              context.getString(R.string.fragment_bibtex_file_not_found_error) + "\n\n" + path));
    });
  }

  private static final String BUNDLE_CRITERIA = "args-criteria";
  private static final String BUNDLE_TYPE = "args-type";
}
