package org.eu.thedoc.valbenex.databases.models;

import app.notes.NoteMetadataEditor;

/**
 * What the notes list of the main screen shows: the folder, the query, its filters and the sort
 * choice. Kept in the saved state as JSON. The list reads and writes it as its NoteMetadataEditor:
 * name is the query, title the sort key, subtitle the folder, and locked / pinned / hidden the
 * descending, folders-first and bookmarks-on-top flags.
 */
public final class NoteSearchModel implements NoteMetadataEditor {
    public String subFolder;
    public String query = "";
    public String searchText = "";
    public Boolean encrypted = false;
    public boolean expanded;
    public String sortKey = "";
    public boolean descending;
    public boolean foldersFirst;
    public boolean bookmarksOnTop;

    public NoteSearchModel(String subFolder) {
        this.subFolder = subFolder;
    }

    @Override
    public String getTitle() {
        return sortKey;
    }

    @Override
    public void setTitle(String title) {
        sortKey = title;
    }

    @Override
    public String getSubtitle() {
        return subFolder;
    }

    @Override
    public void setSubtitle(String subtitle) {
        subFolder = subtitle;
    }

    @Override
    public boolean isLocked() {
        return descending;
    }

    @Override
    public void setLocked(boolean locked) {
        descending = locked;
    }

    @Override
    public boolean isPinned() {
        return foldersFirst;
    }

    @Override
    public void setPinned(boolean pinned) {
        foldersFirst = pinned;
    }

    @Override
    public boolean isHidden() {
        return bookmarksOnTop;
    }

    @Override
    public void setHiddenFlag(Boolean hidden) {
        bookmarksOnTop = hidden;
    }

    @Override
    public String getName() {
        return query;
    }

    @Override
    public void setName(String name) {
        query = name;
    }
}
