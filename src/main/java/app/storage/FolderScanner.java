/*
 * Measures the app's storage. scanFolder lists a directory's entries through DocumentFiles and
 * adds one folder entry whose size is the sum of the listed sizes. listStorageFolders runs
 * scanFolder over fonts, notes, each repository, the cache and the databases directory.
 * collectSizes separately reads a storage DAO page by page and maps each name to its size.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import app.ui.savedsearch.SavedSearchMenuHandler;
import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class FolderScanner extends ListenerNotifier<FolderScanner.ScanCallback> {
    public final Context context;

    public FolderScanner(Context context) {
        this.context = context;
    }

    /** Builds one listed entry (SavedSearchMenuHandler with a repository id as target). */
    public interface EntryFactory extends DocumentFiles.EntryFactory {
    }

    public interface ScanCallback extends org.eu.thedoc.basemodule.common.ListenerNotifier.Listener {
        void onScanFinished();
    }

    /**
     * The loop stops when the loaded count reaches count() or when a page adds nothing, because
     * addAll returns false for an empty page.
     */
    public static HashMap<String, Long> collectSizes(StorageModelDao storageModelDao) {
        int numTotal = storageModelDao.count();
        ArrayList<StorageNameSize> results = new ArrayList<StorageNameSize>();
        // Load page by page, each page starting at the number of entries loaded so far.
        for (; results.size() < numTotal && results.addAll(storageModelDao.selectPage(results.size())); ) {
        }

        HashMap<String, Long> sizeMap = new HashMap<String, Long>();

        StorageNameSize[] arr;
        // When names repeat, the last size wins; entries (a, 3) then (a, 5) map a to 5.
        for(int i = 0; i < (arr = results.toArray(new StorageNameSize[0])).length; sizeMap.put(arr[i].name, arr[i].size), ++i) ;

        return sizeMap;
    }

    public final ArrayList<StorageModel> scanFolder(File rootDir, String displayName) {
        DocumentFile file = DocumentFile.fromFile(rootDir);
        SavedSearchMenuHandler callback = new SavedSearchMenuHandler(displayName);
        // Entries are built through a SavedSearchMenuHandler that carries displayName.
        ArrayList<StorageModel> results = DocumentFiles.listFiles(this.context, file, "", false, callback);

        long size = 0L;
        for (StorageModel model : results) {
            // Only the listed entries are summed; files of 100 and 250 bytes give a folder size of
            // 350.
            size += model.getSize();
        }

        StorageModel folderModel = new StorageModel();
        folderModel.setType("folder");
        folderModel.setTitle(displayName);
        folderModel.setSize(size);
        folderModel.setLastModified(file.lastModified());
        folderModel.setUri(file.getUri().toString());

        // The folder entry is added after its contents.
        results.add(folderModel);
        return results;
    }

    /**
     * Collects storage information for the app's data folders, repositories, cache and databases.
     *
     * @return List of {@link StorageModel} objects for every scanned entry plus one per scanned folder.
     */
    public final ArrayList<StorageModel> listStorageFolders() {
        // The result keeps scan order: fonts, app folder, repositories, cache, databases, each
        // followed by its folder entry.
        ArrayList<StorageModel> allItems = new ArrayList<>();

        Context appContext = this.context;

        allItems.addAll(scanFolder(new File(appContext.getFilesDir(), ".fonts"), "Fonts"));
        allItems.addAll(scanFolder(new File(appContext.getFilesDir(), "notes"), "App Folder"));

        File reposDir = new File(appContext.getFilesDir(), ".repos");
        // listFiles returns null when .repos is missing or cannot be read, and then the repository
        // loop is skipped.
        File[] reposList = reposDir.listFiles();
        if (reposList != null) {
            for (File repo : reposList) {
                // Each repository is labelled with its own directory name.
                allItems.addAll(scanFolder(repo, repo.getName()));
            }
        }

        allItems.addAll(scanFolder(appContext.getCacheDir(), "Cache"));

        String[] dbNames = appContext.databaseList();
        // The first database name is used only to locate the databases directory; databaseList
        // must be non-empty here or the indexing throws.
        String mainDbName = dbNames[0];
        java.io.File databasesDir = appContext.getDatabasePath(mainDbName).getParentFile();
        allItems.addAll(scanFolder(databasesDir, "Databases"));

        return allItems;
    }
}
