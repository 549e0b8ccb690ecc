/*
 * Builds the app's modules once from a context, the preferences and the plugin manager, and
 * exposes each as a public final field. Many modules are published under two or three field names
 * that all point to one object, so state changed through one name is seen through the others. The
 * constructor's order matters: the crypto container, scan module and key module are created before
 * the modules that take them. Nested holders group the backup tasks, the repository parts taken
 * from the key module and the media tools. The getters return the same objects as the fields.
 */
package app.core;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.attachment.AttachmentManager;
import app.notes.AppServices;
import app.notes.HtmlConverterPresenter;
import app.notes.NoteScanner;
import app.notes.RecentFoldersPresenter;
import app.plugins.PluginManager;
import app.repo.scan.FileRenameTask;
import app.repo.scan.NoteDeleteManager;
import app.repo.scan.SearchState;
import app.sync.DatabasePresenter;
import app.sync.KeyEventSource;
import app.sync.KeyModule;
import app.sync.NotesSortController;
import app.sync.RepoLookupPresenter;
import app.sync.SyncBasePresenter;
import app.importer.ZettelImporter;
import britetec.AttributePopulators;

import app.storage.FolderScanner;

import cloud.CloudClient;

import scan.ScanModule;

import org.eu.thedoc.bibtex.utils.BibTexStyleDownloadPresenter;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.fonts.utils.FontRepository;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupManager;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;
import org.eu.thedoc.valbenex.utils.tasks.buttons.TaskRegistry;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftComponents;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutsComponents;
import org.eu.thedoc.valbenex.utils.tasks.recyclebin.RecycleBinCleaner;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesComponents;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetsRegistry;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncInitializer;

import recyclebin.RecycleBinComponents;

import runner.TaskRunner;

import sync.SyncService;

import themes.ThemeModule;

import vault.VaultManager;

import markdown.render.ReferencesPresenter;

public final class ServiceContainer {
  /**
   * The constructor assigns both names the same importer.
   */
  public final ZettelImporter zettelImporter, importer;

  public final ThemeModule widgetManager;

  public final RecycleBinComponents recycleBinComponents;

  public final SyncService syncProvider;

  public final BibTexStyleDownloadPresenter citationStore;

  public final KeyModule keyModule;

  public final TaskRunner taskRunner;

  public final VaultManager vaultManager;

  public final TaskRegistry taskRegistry;

  public final DraftComponents draftComponents;

  public final FontRepository fontManager;

  public final SavedSearchesComponents savedSearchesComponents;

  public final AttachmentManager fileSystem;

  /**
   * Written with its package because this class is also named ServiceContainer, so the simple name
   * could not be imported.
   */
  public final app.crypto.ServiceContainer cryptoService;

  public final FolderScanner folderScanner;

  public final CloudClient cloudClient;

  public final NoteScanner workspace;

  public final BibliographyFormatter bibliographyFormatter;

  public final ShortcutsComponents shortcutsComponents;

  public final RecycleBinCleaner recycleBinCleaner;

  public final RecentFoldersPresenter recentFoldersPresenter;

  public final ReferencesPresenter referencesPresenter;

  public final AppServices appServices;

  public final ScanModule scanModule;

  public final historytasks.HistoryModule historyModule;

  /**
   * htmlConverterPresenter and tasks hold one HtmlConverterPresenter.
   */
  public final HtmlConverterPresenter htmlConverterPresenter, tasks;

  public final SnippetsRegistry snippetsRegistry;

  /**
   * The names screens and services read the modules through; each is one of the modules above.
   */
  public final AppServices notes, noteServices;

  public final app.crypto.ServiceContainer encryption, ciphers;

  public final DraftComponents drafts, draftController;

  public final SavedSearchesComponents savedSearchTasks;

  public final SnippetsRegistry snippetTasks;

  public final TaskRegistry buttonsModule, buttons;

  public final NoteScanner noteScanner;

  public final AttachmentManager attachments;

  public final RecycleBinComponents recycleBin;

  public final RecentFoldersPresenter recentFolders;

  public final Backup backup;

  /**
   * All three names refer to one RepositoryControllers built from keyModule.
   */
  public final RepositoryControllers repositoryControllers, repositories, repos;

  /**
   * Both names are keyModule itself, not separate modules.
   */
  public final KeyModule sortControllers, git;

  /**
   * One Media instance under two names.
   */
  public final Media mediaComponents, media;

  public final AttributePopulators attributes;

  public ServiceContainer(Context context,
                          AppPreferences preferences,
                          PluginManager pluginManager) {
    // Created first because the importer, appServices and the note scanner all take it, and Java's
    // definite-assignment rules reject reading a blank final field before it is set.
    cryptoService = new app.crypto.ServiceContainer(context);
    zettelImporter = importer = new ZettelImporter(context, cryptoService);
    SyncService service = new SyncService();
    SyncInitializer initializer = new SyncInitializer(context);
    // The initializer's result is placed in the service before the service is published as
    // syncProvider, so readers of that field find it filled.
    service.instance = initializer.get();
    syncProvider = service;
    scanModule = new ScanModule(context, preferences);
    historyModule = new historytasks.HistoryModule(context);
    appServices =
        new AppServices(context, cryptoService);
    keyModule = new KeyModule(context);
    shortcutsComponents = new ShortcutsComponents();
    widgetManager = new ThemeModule(context);
    taskRegistry = new TaskRegistry();
    snippetsRegistry = new SnippetsRegistry();
    savedSearchesComponents = new SavedSearchesComponents(context);
    taskRunner = new TaskRunner();
    recycleBinComponents = new RecycleBinComponents(context);
    cloudClient = new CloudClient(context);
    new MutableLiveData<>();
    // Paging sizes check: pageSize 20, prefetchDist 40, maxSize 200
    if (200 < 40 * 2 + 20) {
      throw new IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=20, prefetchDist="
          + 40 + ", maxSize=" + 200);
    }
    bibliographyFormatter = new BibliographyFormatter();
    vaultManager = new VaultManager(context, preferences);
    recycleBinCleaner = new RecycleBinCleaner(context);
    recentFoldersPresenter = new RecentFoldersPresenter(context);
    referencesPresenter = new ReferencesPresenter();
    draftComponents = new DraftComponents();
    fontManager = new FontRepository(context);
    citationStore = new BibTexStyleDownloadPresenter(context);
    folderScanner = new FolderScanner(context);
    fileSystem = new AttachmentManager(context, preferences);
    htmlConverterPresenter = tasks = new HtmlConverterPresenter(context);
    // Must come after cryptoService and scanModule, which it receives.
    workspace = new NoteScanner(context, preferences, cryptoService, scanModule, pluginManager);
    // Each right-hand side below is already built, so every alias shares that module's instance
    // and state.
    notes = noteServices = appServices;
    encryption = ciphers = cryptoService;
    drafts = draftController = draftComponents;
    savedSearchTasks = savedSearchesComponents;
    snippetTasks = snippetsRegistry;
    buttonsModule = buttons = taskRegistry;
    noteScanner = workspace;
    attachments = fileSystem;
    recycleBin = recycleBinComponents;
    recentFolders = recentFoldersPresenter;
    backup = new Backup(context);
    // Built after keyModule because RepositoryControllers copies references to its parts.
    repositoryControllers = repositories = repos = new RepositoryControllers(keyModule);
    sortControllers = git = keyModule;
    mediaComponents = media = new Media(context);
    attributes = new AttributePopulators();
  }

  /**
   * The backup and restore tasks of the backup settings screen.
   */
  public static final class Backup {
    public final BackupManager backupManager;
    public final RestoreBackupTask restoreTask;

    /**
     * Package-private, so only code in app.core can build one.
     */
    Backup(Context context) {
      backupManager = new BackupManager(context);
      restoreTask = new RestoreBackupTask(context);
    }
  }

  /**
   * The repository screens' names for the key module's parts: the repository-name check the
   * repository dialog listens to, the shared sort state, the presenter that saves repositories and
   * the repository lookup.
   */
  public static final class RepositoryControllers {
    public final KeyEventSource repoExistChecker;
    public final NotesSortController sortController;
    public final DatabasePresenter saveRepository;
    public final RepoLookupPresenter repoLookupPresenter;
    public final SyncBasePresenter deleteRepository;
    public final stores.StoreManager storeManager;

    /**
     * Apart from storeManager, each field is the key module's own object, so the repository
     * screens share it with every other user of keyModule.
     */
    RepositoryControllers(KeyModule keyModule) {
      repoExistChecker = keyModule.keyEvents;
      sortController = keyModule.notesSortController;
      saveRepository = keyModule.database;
      repoLookupPresenter = keyModule.repoLookup;
      deleteRepository = keyModule.syncPresenter;
      // Takes its context from the key module's sync presenter, so that presenter must already be
      // set when this runs.
      storeManager = new stores.StoreManager(keyModule.syncPresenter.context);
    }
  }

  /**
   * The repository media screen's search state (shared with the gallery picker), renamer and
   * deleter.
   */
  public static final class Media {
    public final SearchState searchState, gallery;
    public final FileRenameTask renameTask;
    public final NoteDeleteManager deleteManager;

    Media(Context context) {
      searchState = gallery = new SearchState();
      renameTask = new FileRenameTask(context);
      deleteManager = new NoteDeleteManager(context);
    }
  }

  /**
   * Returns workspace, which the noteScanner field also holds.
   */
  public final NoteScanner getNoteScanner() {
    return workspace;
  }

  public final SavedSearchesComponents getSavedSearchesComponent() {
    return savedSearchesComponents;
  }

  public final ScanModule getScanComponent() {
    return scanModule;
  }

  /**
   * Returns the attributes field.
   */
  public final AttributePopulators getYamlComponent() {
    return attributes;
  }
}
