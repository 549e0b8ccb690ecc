package org.eu.thedoc.valbenex.databases.models;

import app.notes.NoteListSettings;

/**
 * What the notes list of the main screen shows: the folder, the query, its filters and the sort
 * choice. Kept in the saved state as JSON. The list reads and writes it as its NoteListSettings.
 */
public final class NoteSearchModel implements NoteListSettings {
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
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String getSubFolder() {
        return subFolder;
    }

    @Override
    public void setSubFolder(String subFolder) {
        this.subFolder = subFolder;
    }

    @Override
    public boolean isDescending() {
        return descending;
    }

    @Override
    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    @Override
    public boolean isFoldersFirst() {
        return foldersFirst;
    }

    @Override
    public void setFoldersFirst(boolean foldersFirst) {
        this.foldersFirst = foldersFirst;
    }

    @Override
    public boolean isBookmarksOnTop() {
        return bookmarksOnTop;
    }

    @Override
    public void setBookmarksOnTop(Boolean bookmarksOnTop) {
        this.bookmarksOnTop = bookmarksOnTop;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }
}
