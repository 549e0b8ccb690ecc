package app.notes;

import org.eu.thedoc.valbenex.databases.models.NoteRecord;

public interface NoteIndexStore {

  int[] getIndexes(Long uid);

  void clear();

  void putIndexes(Long uid, int[] indexes);

  void setSynced(NoteRecord noteRecord, boolean isSynced);
}
