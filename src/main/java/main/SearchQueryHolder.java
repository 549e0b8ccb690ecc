package main;

/**
 * A screen host that keeps the search query of the notes list; the note screen hands its own
 * search text back to it when it pauses.
 */
public interface SearchQueryHolder {
    void setSearchQuery(String query);
}
