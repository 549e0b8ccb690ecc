package org.eu.thedoc.valbenex.databases.models;

import android.net.Uri;

import java.util.Objects;

/**
 * One file seen by a sync: on the client (uri set) or on the server. Two entries are equal when
 * their relative paths are, so a client file and its server copy match.
 */
public final class NoteItem {
    public enum FileKind {NOTE, MEDIA}

    public enum ResolutionState {UNDECIDED, CLIENT, SERVER, RESOLVE_MERGE_CONFLICT}

    public String name;
    public String path;
    public Uri uri;
    /** Time stored in the sync database when the file was last synced. */
    public long lastSeenTime;
    /** Time the file has now. */
    public long currentTime;
    public FileKind fileType;
    public ResolutionState resolutionState;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoteItem)) return false;
        return Objects.equals(path, ((NoteItem) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
