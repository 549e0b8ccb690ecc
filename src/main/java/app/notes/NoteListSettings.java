/*
 * Getter and setter pairs for a note list's view: sort key and direction, subfolder,
 * folders-first, bookmarks-on-top and search query.
 */
package app.notes;

public interface NoteListSettings {

  String getSortKey();

  void setSortKey(String sortKey);

  String getSubFolder();

  void setSubFolder(String subFolder);

  boolean isDescending();

  void setDescending(boolean descending);

  boolean isFoldersFirst();

  void setFoldersFirst(boolean foldersFirst);

  boolean isBookmarksOnTop();

  void setBookmarksOnTop(Boolean bookmarksOnTop);

  String getQuery();

  void setQuery(String query);
}
