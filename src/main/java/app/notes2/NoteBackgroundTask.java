package app.notes2;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import app.crypto2.PasswordCipher;
import app.crypto2.PgpCipher;
import app.events.NoteEventTask;
import app.listeners2.LockProvider;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import app.tasks.MessageTask;
import androidx.documentfile.provider.DocumentFile;
import futures.Futures;
import jobs.JobListener;
import jobs.JobProcessor;
import jobs.JobRunner;
import jobs.log.JobLogger;
import jobs.spec.JobId;
import jobs.spec.JobSpecs;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import prefs.PreferenceStore;

/**
 * One Runnable for two jobs chosen by mode: 0 scans a notebook against the database, and any other
 * value reports a finished job to a JobProcessor. What target, argument and data must hold depends
 * on mode.
 */
public final class NoteBackgroundTask implements Runnable
{
	public final int mode;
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
				ScanNotesUseCase scanner = (ScanNotesUseCase) target;
				RepositoryModel notebook = (RepositoryModel) argument;
				NoteModelDao2 dao = (NoteModelDao2) data;
				PreferenceStore preferences = scanner.preferences;
				ThreadPools.MainThreadExecutor mainExecutor = scanner.mainExecutor;
				Context context = scanner.context;
				String repository = notebook.getTitle();
				String threadName = Thread.currentThread().getName();
				// There is one lock per repository title. With tryLock, a second scan of the same
				// repository logs a warning and returns instead of waiting.
				Lock lock = ScanNotesUseCase.scanLocks.computeIfAbsent(repository, new LockProvider(2));
				if (lock.tryLock()) {
					PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
							.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ValbeNex::ScanNotesWakelock");
					try {
						// The 15 minute timeout limits how long a stuck scan keeps the device
						// awake. The finally block releases only a lock that is still held.
						wakeLock.acquire(TimeUnit.MINUTES.toMillis(15L));
						Timber.i("scanAllNotes .wakelock %s .repository %s .thread %s",
								wakeLock.isHeld(), repository, threadName);
						DocumentFile rootDocumentFile = DocumentFiles.fromTreeUri(context, Uri.parse(notebook.getUri()));
						ArrayList<Note> changedNotes = new ArrayList<>();
						ArrayList<String> foundUris = new ArrayList<>();
						// This starts as every stored URI. URIs found on disk are removed after
						// the walk, leaving only entries whose files are gone.
						ArrayList<String> staleUris = new ArrayList<>(dao.getAllUris());
						dao.resetScanState();

						boolean repositoryExists = false;
						if (rootDocumentFile != null) {
							DocumentFile repositoryFolder = DocumentFiles.fromTreeUri(context, Uri.parse(notebook.getUri()));
							repositoryExists = repositoryFolder != null && repositoryFolder.exists()
									&& repositoryFolder.isDirectory();
						}

						if (repositoryExists) {
							ArrayList<Note> notes = DocumentFiles.listNotes(context, rootDocumentFile, "", true,
									new NoteFileFilter(scanner));
							int scanVersion;
							try {
								scanVersion = dao.getScanVersion();
							} catch (Exception e) {
								Timber.e(e);
								scanVersion = 0;
							}
							if (!notes.isEmpty()) {
								mainExecutor.execute(new ScanStartedTask(scanner, scanVersion));
							}
							HashMap<String, String> revisions = NoteQueries.getRevisionMap(dao, scanVersion);

							// compare the files on disk with the stored revisions
							for (Note note : notes) {
								foundUris.add(note.uri);
								String storedRevision = revisions.get(note.relativeFilename);
								if (storedRevision == null) {
									storedRevision = "";
								}
								// A missing or empty stored revision counts as a new file, and an
								// equal revision is skipped as unchanged.
								if (!storedRevision.isEmpty()) {
									if (note.modifiedDate.equals(storedRevision)) {
										continue;
									}
									Timber.i("%s != %s > load new data for %s ",
											storedRevision, note.modifiedDate, note.relativeFilename);
									// A changed file keeps its stored id, metadata, attributes and
									// content so it updates its existing row.
									Note storedNote = NoteQueries.findByPath(dao, note.relativeFilename);
									note.id = storedNote.id;
									note.metadata = storedNote.metadata;
									note.attributes = storedNote.attributes;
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
								// Deletes run in batches of at most 999. For example, 2500 stale
								// URIs go as 0-999, 999-1998 and 1998-2500.
								for (int start = 0; start < staleUris.size(); start = end) {
									end = start + 999;
									dao.deleteByUris(staleUris.subList(start, Math.min(end, staleUris.size())));
								}
								scanner.removeNotes(notebook, staleUris);
							}

							boolean patchEnabled = preferences.getBoolean(
									context.getString(R.string.prefs_note_patch_enable_key), true);
							boolean altWordCounter = preferences.getBoolean(
									context.getString(R.string.prefs_note_alt_word_counter_enable_key), false);
							boolean saveNoteContent = preferences.getBoolean(
									context.getString(R.string.prefs_encryption_save_note_content_key), true);

							for (Note note : changedNotes) {
								Timber.i("processing %s, %s ", note.relativeFilename, note.uri);
								// Every changed entry, folders included, gets an event before any
								// content is read.
								mainExecutor.execute(new NoteEventTask(2, scanner, note));
								if (!note.isNote()) {
									continue;
								}
								String content = DocumentFiles.readText(context, note.uri);
								note.encrypted = note.hasEncryptedExtension()
										|| PasswordCipher.isEncrypted(content)
										|| PgpCipher.isEncrypted(content);
								if (note.isEncrypted()) {
									content = scanner.services.decryptor.decryptNote(notebook, note.origFilename,
											note.uri, content);
								}
								// A note with null content stays in changedNotes but is neither
								// patched, parsed nor indexed.
								if (content == null) {
									Timber.w("content null for note %s", note.relativeFilename);
									continue;
								}
								// Patches apply only to notes that already have a database id.
								if (note.id != 0L && patchEnabled) {
									scanner.notePatcher.applyPatches(notebook, note, content);
								}
								ScanNotesUseCase.parseNote(note, content, altWordCounter,
										notebook.getContentSettings(), notebook.getIndexSettings());
								scanner.indexNote(notebook, note, content);
								// Content is cleared after indexing, so the index still sees the
								// plaintext while the stored note does not.
								if (note.isEncrypted() && !saveNoteContent) {
									note.content = "";
									Timber.i("not saving note content");
								}
							}
							mainExecutor.execute(new ScanFinishedTask(scanner, changedNotes, repository, 0));
						} else {
							mainExecutor.execute(new MessageTask(1, scanner,
									"Please reselect repository. Current repository path doesn't exist."));
						}
					} catch (Exception e) {
						// A failed scan is only logged, and no finished task is posted.
						Timber.e(e);
					} finally {
						if (wakeLock.isHeld()) {
							wakeLock.release();
						}
						lock.unlock();
						ScanNotesUseCase.scanLocks.remove(repository);
					}
				} else {
					Timber.w("scanAllNotes already running for .repository %s .thread %s",
							repository, threadName);
				}
				break;
			}
			default: {
				JobProcessor processor = (JobProcessor) target;
				Futures.Completable completable = (Futures.Completable) argument;
				JobRunner runner = (JobRunner) data;
				boolean needsReschedule = true;
				try {
					needsReschedule = completable.future.get();
				} catch (InterruptedException | ExecutionException e) {
					// keep rescheduling when the result is unavailable
				}
				synchronized (processor.lock) {
					JobId jobId = JobSpecs.idOf(runner.spec);
					String specId = jobId.specId;
					// Only the runner that ran is removed. A newer runner registered under the
					// same spec id is left in place.
					if (processor.getRunner(specId) == runner) {
						processor.removeRunner(specId);
					}
					JobLogger.get()
							.debug(JobProcessor.TAG,
							JobProcessor.class.getSimpleName() + " " + specId + " executed; reschedule = " + needsReschedule);
					for (JobListener listener : processor.listeners) {
						listener.onExecuted(jobId, needsReschedule);
					}
				}
				break;
			}
		}
	}
}
