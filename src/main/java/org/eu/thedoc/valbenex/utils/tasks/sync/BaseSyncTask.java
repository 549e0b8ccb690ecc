package org.eu.thedoc.valbenex.utils.tasks.sync;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jcraft.jsch.SftpException;

import app.filetypes.FileExtensions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.SyncDatabase;
import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.DateSyncModel;

import recyclebin.RecycleBin;

import app.markdown.editor.DocumentFiles;

import androidx.room.Room;

import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;

public abstract class BaseSyncTask implements SyncBackend {
  public final String conflictResolution;
  public final int autoMergeMode;
  public final AppPreferences prefs;
  public final DocumentFile rootFolder;
  public final Context context;
  public final RepositoryModel syncConfig;
  public final DiffRowGenerator differ;
  public final SyncDatabase database;
  public final RecycleBin storageHelper;
  public List<DateSyncModel> dbEntries;
  public final StringBuilder logBuilder;

  public BaseSyncTask(Context context, RepositoryModel syncConfig) {
    this.context = context;
    this.syncConfig = syncConfig;

    String conflictResolutionPrefKey =
        context.getString(R.string.pref_sync_conflict_resolution_key);
    String conflictResolutionPrefDefValue =
        context.getString(R.string.pref_sync_conflict_resolution_value_auto);
    SharedPreferences settings = context.getSharedPreferences("_settings", Context.MODE_PRIVATE);
    conflictResolution =
        settings.getString(conflictResolutionPrefKey, conflictResolutionPrefDefValue);

    String autoMergeResolutionKey =
        context.getString(R.string.pref_sync_conflict_resolution_auto_merge_key);
    String autoMergeResolutionDefValue =
        context.getString(R.string.pref_sync_conflict_resolution_auto_merge_value_new);
    String autoMergeResolutionValue =
        settings.getString(autoMergeResolutionKey, autoMergeResolutionDefValue);

    if (autoMergeResolutionValue.equals(
        context.getString(R.string.pref_sync_conflict_resolution_auto_merge_value_old))) {
      autoMergeMode = 1;
    } else if (autoMergeResolutionValue.equals(
        context.getString(R.string.pref_sync_conflict_resolution_auto_merge_value_new))) {
      autoMergeMode = 2;
    } else {
      autoMergeMode = 0;
    }

    prefs = new AppPreferences(context, syncConfig.getTitle());
    rootFolder = DocumentFiles.fromTreeUri(context, Uri.parse(syncConfig.getUri()));
    logBuilder = new StringBuilder();

    final var dbname = "sync_" + syncConfig.getTitle();
    Timber.d("> opening db: %s", dbname);
    database = openHelper(context, dbname);
    dbEntries = database.getDateSyncDao().getAll();

    // line diff generator used for auto-merging notes
    // whole lines, kept as they are (no inline tags, no html escaping)
    differ = DiffRowGenerator.create()
        .showInlineDiffs(false)
        .lineNormalizer(line -> line)
        .build();
    storageHelper = RecycleBin.getInstance();
  }

  public static NoteItem createFileEntry(String name, Uri fileUri,
                                           String path, long serverTime,
                                           long clientTime, boolean hasChanged) {

    if (hasChanged || name.startsWith(".") || path.contains("/.") || name.split("\\.").length <= 1)
      return null;


    NoteItem entry = new NoteItem();
    entry.name = name;
    entry.path = path;
    entry.lastSeenTime = clientTime;
    entry.currentTime = serverTime;
    entry.resolutionState = NoteItem.ResolutionState.UNDECIDED;
    if (fileUri != null) {
      entry.uri = fileUri;
    }
    if (DocumentFiles.endsWithAny(name, FileExtensions.NOTE_EXTENSIONS)) {
      entry.fileType = NoteItem.FileKind.NOTE;
    } else {
      entry.fileType = NoteItem.FileKind.MEDIA;
    }
    Timber.i("> name: %s, path: %s, serverTime: %s, clientTime: %s", entry.name, entry.path, entry.currentTime, entry.lastSeenTime);
    return entry;
  }

  private static SyncDatabase openHelper(Context context, String name) {
    return Room.databaseBuilder(context, SyncDatabase.class, name)
        .fallbackToDestructiveMigration(true)
        .build();
  }

  public final void logMessage(String s) {
    logBuilder.append("\n")
        .append(s);
    Timber.i("%s", s);
  }

  public void closeDatabase() {
    if (database != null) {
      Timber.d("closing sync db");
      database.close();
    }
  }

  public final ArrayList performSync(SyncRequest progressRequest, SyncRequest statusRequest) {
    final var progressPath = progressRequest.path;
    final var progressDispatcher = progressRequest.dispatcher;

    logMessage("Starting sync ... " + System.currentTimeMillis());

    // get list of files in db
    dbEntries = database.getDateSyncDao().getAll();
    String relativePath = "";
    ArrayList<NoteItem> clientFiles = DocumentFiles.listFiles(context, rootFolder, relativePath,
        true, new SyncCallbackAdapter(this));

    ArrayList<NoteItem> serverFiles = listFiles(relativePath);

    if (serverFiles == null) {
      return null;
    }

    final var statusDispatcher = statusRequest.dispatcher;

    final var statusPath = statusRequest.path;
    final var isRepoEmpty = dbEntries.isEmpty();
    statusDispatcher.executor.execute(new NotifyStatusTask(statusDispatcher, statusPath, isRepoEmpty));


    ArrayList<DateSyncModel> deletedServerFiles = new ArrayList<>(dbEntries);
    ArrayList<DateSyncModel> deletedClientFiles = new ArrayList<>(dbEntries);

    // abort if server lists no files while db still has entries
    if (serverFiles.size() == 0 && deletedClientFiles.size() > 0) {
      logMessage("error > server file count is " + serverFiles.size() + " and deleted server files are " + deletedClientFiles.size());
      return null;
    }


    ArrayList<NoteItem> modifiedClientFiles = new ArrayList<>();

    for (NoteItem clientFile : clientFiles) {
      if (clientFile.lastSeenTime != clientFile.currentTime) {
        Timber.i("client modified >  name: %s, path: %s, lastSeenTime: %s, currentTime: %s", clientFile.name, clientFile.path, clientFile.lastSeenTime, clientFile.currentTime);
        modifiedClientFiles.add(clientFile);
      }

      DateSyncModel entry = new DateSyncModel();
      entry.name = clientFile.path;
      deletedServerFiles.remove(entry);
    }

    logMessage(String.format(context.getString(R.string.sync_got_client_files_msg_args),
        modifiedClientFiles.size(), deletedServerFiles.size()));

    ArrayList<NoteItem> modifiedServerFiles = new ArrayList<>();
    for (NoteItem file : serverFiles) {

      if (file.lastSeenTime != file.currentTime) {
        Timber.i("server modified >  name: %s, path: %s, lastSeenTime: %s, currentTime: %s", file.name, file.path, file.lastSeenTime, file.currentTime);
        modifiedServerFiles.add(file);
      }

      DateSyncModel entry = new DateSyncModel();
      entry.name = file.path;
      deletedClientFiles.remove(entry);
    }

    logMessage(String.format(context.getString(R.string.sync_got_server_files_msg_args),
        modifiedServerFiles.size(), deletedClientFiles.size()));

    // check if its actually okay for server to delete files
    final var deletedServerCount = deletedClientFiles.size();
    if (deletedServerCount > 10) {
      // reconfirm
      ArrayList<NoteItem> confirmServerFiles = listFiles(relativePath);
      int confirmDeletedServerFiles;
      if (confirmServerFiles == null) confirmDeletedServerFiles = 0;
      else {
        ArrayList<DateSyncModel> confirmDeletedClientFiles = new ArrayList<>(dbEntries);
        for (NoteItem file : confirmServerFiles) {
          confirmDeletedClientFiles.remove(new DateSyncModel(file.path));
        }
        confirmDeletedServerFiles = confirmDeletedClientFiles.size();
      }

      if (confirmDeletedServerFiles != deletedServerCount) {
        logMessage("error > server deleted " + deletedServerCount + " files, on reconfirmation " + confirmDeletedServerFiles + " files deleted");
        return null;
      } else {
        logMessage("reconfirmed. server deleted " + deletedServerCount + " files");
      }
    }
    // get list of files that have been modified
    ArrayList<NoteItem> modifiedFiles = new ArrayList<>();
    // get list of files that have been modified on server
    if (modifiedServerFiles.isEmpty()) {
      // none modified on server. check for any modified on client
      if (modifiedClientFiles.isEmpty()) {
        // no client files modified. nothing to do
      } else {
        // client modified files, add all of them to modifiedFiles
        logMessage(context.getString(R.string.sync_client_files_add_all));
        for (NoteItem file : modifiedClientFiles) {
          file.resolutionState = NoteItem.ResolutionState.CLIENT;
          // check if file is to be deleted from client
          if (!deletedClientFiles.contains(new DateSyncModel(file.path)))
            modifiedFiles.add(file);
        }
      }
    } else {
      for (NoteItem file : modifiedServerFiles) {

        logMessage(String.format(context.getString(R.string.sync_server_processing_file), file.path));
        // check if client file also modified
        NoteItem clientFile = null;
        if (modifiedClientFiles.contains(file)) {
          clientFile = modifiedClientFiles.get(modifiedClientFiles.indexOf(file));
        }
        if (clientFile == null) {
          // client file not modified
          logMessage(">> client file not modified. setting server latest");
          file.resolutionState = NoteItem.ResolutionState.SERVER;
          if (!deletedServerFiles.contains(new DateSyncModel(file.path)))
            modifiedFiles.add(file);
        } else {
          // conflict. file modified on both server and client
          logMessage(">> conflict. server and client both have modified files. resolve conflict.");
          if (file.fileType == NoteItem.FileKind.MEDIA) {
            // media file, take the latest
            if (file.currentTime != clientFile.currentTime) {
              // use the client file's uri
              file.uri = clientFile.uri;
              // choose the latest saved file
              if (clientFile.currentTime > file.currentTime) {
                // client file is latest
                logMessage(">> client latest, c: " + clientFile.currentTime + ", s: " + file.currentTime);
                file.resolutionState = NoteItem.ResolutionState.CLIENT;
              } else {
                // server file is latest
                logMessage(">> server latest, c: " + clientFile.currentTime + ", s: " + file.currentTime);
                file.resolutionState = NoteItem.ResolutionState.SERVER;
              }
              // now add file
              if (!modifiedFiles.contains(file))
                modifiedFiles.add(file);
            }
          } else if (file.fileType == NoteItem.FileKind.NOTE) {
            // notes. merge with client local file content
            file.lastSeenTime = file.currentTime;
            file.currentTime = clientFile.currentTime;

            file.resolutionState = NoteItem.ResolutionState.RESOLVE_MERGE_CONFLICT;
            file.uri = clientFile.uri;
            if (!modifiedFiles.contains(file))
              modifiedFiles.add(file);
          }
        }
      }
    }

    if (modifiedClientFiles.isEmpty()) {
      // Client file has not been modified
      if (modifiedServerFiles.isEmpty()) {
        // no server files modified
      } else {
        // client file not modified on client, add all modified server files
        logMessage("> Client has no modified files. Adding all modified server files");
        for (NoteItem file : modifiedServerFiles) {
          file.resolutionState = NoteItem.ResolutionState.SERVER;
          if (modifiedFiles.contains(file)) {
            NoteItem existing = modifiedFiles.get(modifiedFiles.indexOf(file));
            existing.resolutionState = NoteItem.ResolutionState.SERVER;
          } else {
            if (!deletedServerFiles.contains(new DateSyncModel(file.path)))
              modifiedFiles.add(file);
          }

        }
      }
    } else {
      // client has modified files
      // find files that have also been modified on server
      // handle conflict
      for (NoteItem clientFile : modifiedClientFiles) {
        logMessage("processing client " + clientFile.path);

        // check if file also modified on server
        NoteItem serverFile = null;
        if (modifiedServerFiles.contains(clientFile)) {
          serverFile = modifiedServerFiles.get(modifiedServerFiles.indexOf(clientFile));
        }
        if (serverFile == null) {
          // server file not modified
          logMessage(">> server file not modified. setting client latest");
          clientFile.resolutionState = NoteItem.ResolutionState.CLIENT;
          if (modifiedFiles.contains(clientFile)) {
            NoteItem existing = modifiedFiles.get(modifiedFiles.indexOf(clientFile));
            existing.resolutionState = NoteItem.ResolutionState.CLIENT;
          } else {
            if (!deletedClientFiles.contains(new DateSyncModel(clientFile.path)))
              modifiedFiles.add(clientFile);
          }
        } else {
          // conflict. file modified on both server and client
          logMessage(">> conflict. server and client both have modified files. resolve conflict.");
          if (clientFile.fileType == NoteItem.FileKind.NOTE) {
            // notes. merge with server file content
            clientFile.lastSeenTime = serverFile.currentTime;
            clientFile.resolutionState = NoteItem.ResolutionState.RESOLVE_MERGE_CONFLICT;

            if (!modifiedFiles.contains(clientFile))
              modifiedFiles.add(clientFile);
          }
        }
      }
    }

    // files missing on client, delete from server
    for (DateSyncModel file : deletedServerFiles) {
      progressDispatcher.initRepository(progressPath, file.name, "Deleting from server");
      deleteFile(file.name);
    }
    // files missing on server, delete from client
    for (DateSyncModel file : deletedClientFiles) {
      final String path = file.name;
      logMessage("deleting file from client " + path);

      final DocumentFile subFile = DocumentFiles.getChild(context, rootFolder.getUri(), path);
      if (subFile != null && subFile.exists()) {
        final Uri uri = subFile.getUri();
        final String name = subFile.getName();
        // the folder part of the path: the name and its separator dropped
        final String relPath = path.substring(0, path.length() - (name.length() + 1));
        // the file is kept when it could not be copied to the recycle bin
        if (!storageHelper.moveToRecycleBin(context, syncConfig, uri, name, relPath)) {
          logMessage("> can't move to recycle bin");
        } else if (subFile.delete()) {
          logMessage("> deleted");
        }
      } else {
        logMessage("> can't delete");
      }
      progressDispatcher.initRepository(progressPath, file.name, "Deleting from local");
      if (!deletedServerFiles.contains(file))
        deletedServerFiles.add(file);
    }

    // remove files marked for deletion from db
    final var deletedCount = database.getDateSyncDao().deleteAllModels(deletedServerFiles);
    logMessage("deleted " + deletedCount + "/" + deletedServerFiles.size() + ", stale db entries");

    logMessage("got " + modifiedFiles.size() + " modified files");

    return modifiedFiles;
  }

  public final NoteItem createServerEntry(String name, String path, long serverTime) {

    DateSyncModel tagModel = new DateSyncModel(path);

    long lastSeenTime = 0L;
    // if this file exists in db, get last seen time
    if (dbEntries.contains(tagModel)) {
      lastSeenTime = dbEntries.get(dbEntries.indexOf(tagModel)).date;

    }

    return createFileEntry(name, null, path, serverTime, lastSeenTime, false);
  }

  public final void downloadFile(NoteItem file) throws SftpException, IOException {

    final DocumentFile target =
        DocumentFiles.exists(context, rootFolder.getUri(), file.path)
            ? DocumentFiles.getChild(context, rootFolder.getUri(), file.path)
            : DocumentFiles.findDocumentWithSuffix(context, rootFolder.getUri(), file.path, file.name);

    download(file.name, file.path, target.getUri());
  }

  public final void mergeFile(NoteItem file) throws SftpException, IOException {
    logMessage("processing " + file.name);

    long clientTime = file.currentTime;

    long serverTime = file.lastSeenTime;


    String s1 = String.valueOf(file.uri);
    final var clientText = DocumentFiles.readUriText(context, s1);

    String[] myClientArray = clientText.split("\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029]", -1);

    // store server file in local cache
    File cachedFile =
        new File(
            context.getCacheDir(),
            UUID.randomUUID() + "_" + "server" + "_" + file.name);
    final Uri uri = Uri.fromFile(cachedFile);
    download(file.name, file.path, uri);

    final var serverText = DocumentFiles.readUriText(context, Uri.fromFile(cachedFile).toString());
    cachedFile.delete();

    String[] myServerArray = serverText.split("\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029]", -1);

    if (clientText.equals(serverText)) {
      logMessage("client and server content equal");
      return;
    }

    final boolean isAuto = context.getString(R.string.pref_sync_conflict_resolution_value_auto).equals(conflictResolution);
    final boolean isClient = context.getString(R.string.pref_sync_conflict_resolution_value_client).equals(conflictResolution);
    final boolean isServer = context.getString(R.string.pref_sync_conflict_resolution_value_server).equals(conflictResolution);

    String mergedText = "";
    if (isAuto) {
      List<String> myClientList = Arrays.asList(myClientArray);
      List<String> myServerList = Arrays.asList(myServerArray);
      List<DiffRow> diffList;

      if (serverTime > clientTime) {
        // preference for server
        logMessage("preferring server file. c: " + clientTime + ", s: " + serverTime);
        diffList = differ.generateDiffRows(myClientList, myServerList);
      } else {
        // preference for client file
        logMessage("preferring client file. c: " + clientTime + ", s: " + serverTime);
        diffList = differ.generateDiffRows(myServerList, myClientList);
      }

      Timber.i("got %s rows", diffList.size());
      StringBuilder sBuilder = new StringBuilder();

      Iterator<DiffRow> iterator = diffList.iterator();
      while (iterator.hasNext()) {
        DiffRow element = iterator.next();

        String oldContent = element.getOldLine();
        String newContent = element.getNewLine();

        logMessage("old: " + oldContent + ", new: " + newContent);
        if (oldContent.equals(newContent)) {
          logMessage("> same rows");

          sBuilder.append(oldContent);

        } else {
          switch (autoMergeMode) {
            default:
            case 0:

              if (oldContent.isEmpty()) {
                logMessage("> Old Line is Empty");
                sBuilder.append(">> NEW >> ")
                    .append(newContent);
              } else if (newContent.isEmpty()) {
                logMessage("> New Line is Empty");
                sBuilder.append("<< OLD << ")
                    .append(oldContent)
                    .append("");
              } else {
                logMessage("> Line modified");
                sBuilder.append(">> NEW >> ")
                    .append(newContent)
                    .append("\n")
                    .append("<< OLD << ").append(oldContent);
              }
              break;
            case 1:
              logMessage("> user override - prefer old changes");
              sBuilder.append(oldContent);
              break;
            case 2:
              logMessage("> user override - prefer new changes");
              sBuilder.append(newContent);
              break;
          }

        }
        // end of line
        if (iterator.hasNext())
          sBuilder.append("\n");
      }

      mergedText = sBuilder.toString();

      logMessage(
          "clientArray size "
              + myClientList.size()
              + ", serverArray size "
              + myServerList.size());
    } else if (isClient) {
      logMessage("user override - prefer client");
      mergedText = clientText;
    } else if (isServer) {
      logMessage("user override - prefer server");
      mergedText = serverText;
    }

    DocumentFiles.writeToUri(context, file.uri.toString(), mergedText);

    upload(file.name, file.path, file.uri);
  }

  /**
   * Adds db entries for the client and server files whose paths are in the given set.
   *
   * @param deletedDbEntries - paths of the files to add to db
   */
  public final void addMissingEntries(HashSet<String> deletedDbEntries) {
    String relativePath = "";
    ArrayList<NoteItem> clientFiles = DocumentFiles.listFiles(context, rootFolder,
        relativePath, true, new SyncCallbackAdapter(this));

    ArrayList<NoteItem> serverFiles = listFiles(relativePath);

    if (serverFiles == null) {
      logMessage("server connection not made. server files are null");
      return;
    }

    ArrayList<DateSyncModel> dbFiles = new ArrayList<>();

    for (NoteItem file : serverFiles) {
      DateSyncModel entry = new DateSyncModel();
      entry.name = file.path;
      entry.date = file.currentTime;

      if (!dbFiles.contains(entry)) dbFiles.add(entry);
    }

    for (NoteItem file : clientFiles) {
      DateSyncModel entry = new DateSyncModel();
      entry.name = file.path;
      if (dbFiles.contains(entry)) {
        DateSyncModel existing = dbFiles.get(dbFiles.indexOf(entry));
        // use time from client
        existing.lastUsed = file.currentTime;
      } else {
        entry.lastUsed = file.currentTime;
        dbFiles.add(entry);
      }
    }

    ArrayList<DateSyncModel> updateDb = new ArrayList<>();
    for (DateSyncModel entry : dbFiles) {
      if (deletedDbEntries.contains(entry.name)) updateDb.add(entry);
    }

    int insertedIds = database.getDateSyncDao().insertAll(updateDb).size();
    logMessage("Inserted " + insertedIds + "/" + updateDb.size() + "/" + dbFiles.size() + " entries in database");
  }

  public final void insertServerRecord(Note serverRecord) {
    DateSyncModel dbEntry = new DateSyncModel(serverRecord.relativeFilename);
    dbEntry.date = Long.parseLong(serverRecord.modifiedDate);
    dbEntry.lastUsed = System.currentTimeMillis();
    database.getDateSyncDao().insert(dbEntry);
  }
}
