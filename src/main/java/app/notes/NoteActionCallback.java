/*
 * Receives a click on a note, a rename with its new name, or a cancel.
 */
package app.notes;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public interface NoteActionCallback {

  void onNoteClicked(RepositoryModel note);

  void onNoteRenamed(RepositoryModel note, String newName);

  void onCancelled();
}
