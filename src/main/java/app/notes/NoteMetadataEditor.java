package app.notes;

public interface NoteMetadataEditor {

  String getTitle();

  void setTitle(String title);

  String getSubtitle();

  void setSubtitle(String subtitle);

  boolean isLocked();

  void setLocked(boolean locked);

  boolean isPinned();

  void setPinned(boolean pinned);

  boolean isHidden();

  void setHiddenFlag(Boolean hidden);

  String getName();

  void setName(String name);
}
