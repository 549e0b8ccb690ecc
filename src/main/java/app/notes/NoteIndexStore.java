/*
 * Keeps int index arrays by note uid and records whether each note is synced.
 */
package app.notes;

import org.eu.thedoc.valbenex.databases.models.Note;

public interface NoteIndexStore {

  int[] getIndexes(Long uid);

  void clear();

  void putIndexes(Long uid, int[] indexes);

  void setSynced(Note noteRecord, boolean isSynced);
}
