/*
 * Runs a background job selected by mode; mode 0 reconciles one repository's files with its stored
 * notes. Under a per-repository lock and a partial wake lock, it lists the storage tree and
 * compares each file's modified date with the stored row. It then deletes rows whose URI vanished,
 * and reads, decrypts and parses only new or changed notes. Progress, the changed notes and errors
 * reach the scanner's listeners through its main-thread executor. The lock map entry is removed
 * and the lock released in a finally block.
 */
package app.notes;

import app.listeners.LockProvider;
import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import app.crypto.PasswordCipher;
import app.crypto.PgpCipher;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import androidx.documentfile.provider.DocumentFile;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Mode 0 scans a notebook against the database: target is the NoteScanner, argument the
 * repository and data its note DAO.
 */
public final class NoteBackgroundTask implements Runnable
{
	public final int mode;
	/**
	 * The payload fields are untyped and cast according to mode, so a caller must pass the types
	 * that mode expects or run fails with a ClassCastException.
	 */
	public final Object target;
	public final Object argument;
	public final Object data;

	public NoteBackgroundTask(Object target, Object argument, Object data, int mode) {
		this.mode = mode;
		this.target = target;
		this.argument = argument;
		this.data = data;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				NoteScanner scanner = (NoteScanner) target;
				RepositoryModel notebook = (RepositoryModel) argument;
				NoteDao dao = (NoteDao) data;
				AppPreferences preferences = scanner.preferences;
				ThreadPools.MainThreadExecutor mainExecutor = scanner.mainExecutor;
				Context context = scanner.context;
				String repository = notebook.getTitle();
				String threadName = Thread.currentThread().getName();
				Lock lock = NoteScanner.fileLocks.computeIfAbsent(repository, new LockProvider(2));
				// tryLock does not wait: if a scan is already running for the same repository,
				// this one logs a warning and returns without doing anything.
				if (lock.tryLock() && holdsCurrentLock(repository, lock)) {
					PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
							.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ValbeNex::ScanNotesWakelock");
					try {
						// The fifteen-minute timeout lets the wake lock lapse on its own; the
						// finally block releases it earlier if it is still held.
						wakeLock.acquire(TimeUnit.MINUTES.toMillis(15L));
						Timber.i("scanAllNotes .wakelock %s .repository %s .thread %s",
								wakeLock.isHeld(), repository, threadName);
						DocumentFile rootDocumentFile = DocumentFiles.fromTreeUri(context, Uri.parse(notebook.getUri()));
						ArrayList<Note> changedNotes = new ArrayList<>();
						ArrayList<String> foundUris = new ArrayList<>();
						// Starts as every URI in the database; URIs of files found on disk are
						// removed later, leaving rows for files that no longer exist.
						ArrayList<String> staleUris = new ArrayList<>(dao.getAllUris());

						boolean repositoryExists = false;
						if (rootDocumentFile != null) {
							DocumentFile repositoryFolder = DocumentFiles.fromTreeUri(context, Uri.parse(notebook.getUri()));
							repositoryExists = repositoryFolder != null && repositoryFolder.exists()
									&& repositoryFolder.isDirectory();
						}

						// Only an existing directory is scanned; otherwise listeners get a scan
						// error asking to reselect the repository.
						if (repositoryExists) {
							ArrayList<Note> notes = DocumentFiles.listFiles(context, rootDocumentFile, "", true,
									new FileScanVisitor(scanner));
							if (!notes.isEmpty()) {
								mainExecutor.execute(() -> scanner.listeners.forEach(listener -> listener.onProgress(0)));
							}
							// The stored revision (modified date) and row of each note, by relative path.
							HashMap<String, String> revisions = new HashMap<>();
							HashMap<String, Note> storedNotes = new HashMap<>();
							for (Object row : dao.getAllNotes()) {
								Note stored = (Note) row;
								revisions.put(stored.relativeFilename, stored.modifiedDate);
								storedNotes.put(stored.relativeFilename, stored);
							}

							// compare the files on disk with the stored revisions
							for (Note note : notes) {
								foundUris.add(note.uri);
								// Three cases follow: no stored revision means a new file that
								// keeps id 0, an equal modified date means unchanged and skipped,
								// and a different date means changed.
								String storedRevision = revisions.get(note.relativeFilename);
								if (storedRevision == null) {
									storedRevision = "";
								}
								if (!storedRevision.isEmpty()) {
									if (note.modifiedDate.equals(storedRevision)) {
										continue;
									}
									Timber.i("%s != %s > load new data for %s ",
											storedRevision, note.modifiedDate, note.relativeFilename);
									// A changed file keeps its stored id, bookmark, access count and
									// content so it updates its existing row.
									Note storedNote = storedNotes.get(note.relativeFilename);
									note.id = storedNote.id;
									note.bookmark = storedNote.bookmark;
									note.accessed = storedNote.accessed;
									note.content = storedNote.content;
									changedNotes.add(note);
								} else {
									Timber.i("> File not in db. adding... %s", note.relativeFilename);
									changedNotes.add(note);
								}
							}

							staleUris.removeAll(foundUris);
							if (!staleUris.isEmpty()) {
								Timber.i("deleting %s uris from db", staleUris.size());
								// delete in chunks of 999 uris
								int end;
								// Sublists are half-open, so 2500 stale URIs are deleted as
								// [0,999), [999,1998) and [1998,2500).
								for (int start = 0; start < staleUris.size(); start = end) {
									end = start + 999;
									dao.deleteByUris(staleUris.subList(start, Math.min(end, staleUris.size())));
								}
								scanner.notifyPluginsDeleted(notebook, staleUris);
							}

							boolean patchEnabled = preferences.getBoolean(
									context.getString(R.string.prefs_note_patch_enable_key), true);
							boolean altWordCounter = preferences.getBoolean(
									context.getString(R.string.prefs_note_alt_word_counter_enable_key), false);
							boolean saveNoteContent = preferences.getBoolean(
									context.getString(R.string.prefs_encryption_save_note_content_key), true);

							int processed = 0;
							for (Note note : changedNotes) {
								Timber.i("processing %s, %s ", note.relativeFilename, note.uri);
								// Every changed entry, folders included, is counted as progress
								// before any content is read.
								int progress = ++processed;
								// A fresh, effectively final copy is needed because the lambda
								// runs later on the main executor, after processed has moved on.
								mainExecutor.execute(() -> scanner.listeners.forEach(listener -> listener.onProgress(progress)));
								if (!note.isNote()) {
									continue;
								}
								String content = DocumentFiles.readUriText(context, note.uri);
								note.encrypted = note.hasEncryptedExtension()
										|| PasswordCipher.isEncrypted(content)
										|| PgpCipher.isPgpMessage(content);
								if (note.isLocked()) {
									content = scanner.serviceContainer.noteProcessor.decryptContent(notebook, note.origFilename,
											note.uri, content);
								}
								// A note whose content could not be read or decrypted stays in
								// changedNotes and is still handed to listeners, just without
								// refreshed metadata.
								if (content == null) {
									Timber.w("content null for note %s", note.relativeFilename);
									continue;
								}
								// Patches are applied only to notes that already had a row, since
								// new notes keep id 0.
								if (note.id != 0L && patchEnabled) {
									scanner.history.applyPatch(notebook, note, content);
								}
								NoteScanner.fillNoteMetadata(note, content, altWordCounter,
										notebook.getTitleParseOrder(), notebook.getUidRegex());
								scanner.notifyPluginsScanText(notebook, note, content);
								// Content is cleared only after metadata and plugins have used it,
								// so locked notes are still indexed while their text is not
								// stored.
								if (note.isLocked() && !saveNoteContent) {
									note.content = "";
									Timber.i("not saving note content");
								}
							}
							// The changed notes go to the listeners, which store them (onNotesDeleted is the
							// scan-finished answer).
							mainExecutor.execute(() -> scanner.listeners.forEach(listener -> listener.onNotesDeleted(repository, changedNotes)));
						} else {
							mainExecutor.execute(() -> scanner.listeners.forEach(listener -> listener.onScanError(
									"Please reselect repository. Current repository path doesn't exist.")));
						}
					} catch (Exception e) {
						// A failed scan is logged and reported to the listeners as a scan error.
						Timber.e(e);
						mainExecutor.execute(() -> scanner.listeners.forEach(listener -> listener.onScanError(e.toString())));
					} finally {
						if (wakeLock.isHeld()) {
							wakeLock.release();
						}
						// The map entry is removed while the lock is still held, so the next scan
						// creates a fresh lock through computeIfAbsent. holdsCurrentLock rejects
						// any thread that fetched the old lock before this removal.
						NoteScanner.fileLocks.remove(repository);
						lock.unlock();
					}
				} else {
					Timber.w("scanAllNotes already running for .repository %s .thread %s",
							repository, threadName);
				}
				break;
			}
		}
	}

	/**
	 * Returns true only if the lock just acquired is still the one mapped to the repository.
	 * Otherwise a finishing scan has already removed it, so the lock is released again and the
	 * caller treats the scan as already running.
	 */
	private static boolean holdsCurrentLock(String repository, Lock lock) {
		if (NoteScanner.fileLocks.get(repository) == lock) {
			return true;
		}
		lock.unlock();
		return false;
	}
}
