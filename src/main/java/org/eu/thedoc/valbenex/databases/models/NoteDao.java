/*
 * Declares the note data access used elsewhere. It covers single-Note lookups by id, uid, title,
 * file name, relative path, URI or a raw SupportSQLiteQuery, and list reads of notes, names, URIs,
 * titles, tags and subfolders. It also covers paged reads by offset, observable reads through
 * LiveData and flow types, and writes that insert, delete, set the bookmark flag or update access
 * fields.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public interface NoteDao {

    long insertNote(Note model);

    Note findByRelativePath(String name);

    Note getById(long id);

    boolean existsById(long id);

    List getAllNotes();

    Note findByName(String name);

    Note findByUid(String uid);

    Note findByTitle(String name);

    Note findByOrigFilename(String name);

    Note findByFilename(String name);

    List findBacklinks(String name);

    Note findByUri(String uri);

    List<Note> getRecent();

    List<NoteDateInfo> getAllTags();

    List getPage(int offset);

    long getMaxId();

    List<String> getAllNames();

    List<String> getAllUris();

    public NoteModelFlow observe(androidx.sqlite.db.SupportSQLiteQuery pagingQuery);

    List<Note> getBySubfolder(String subfolder);

    void deleteById(long id);

    List<Integer> findIds(String first, String second);

    List<String> getNamesBySubfolder(String subfolder);

    /**
     * The tags column of every note (TagsQuery), one comma-separated entry per note.
     */
    List<String> getAllSubfolders();

    int countByTitle(String title);

    Note findByQuery(androidx.sqlite.db.SupportSQLiteQuery query);

    void deleteByUris(List<String> uris);

    int count();

    /**
     * Returns an android.database.Cursor, which the caller must close when finished with it.
     */
    Cursor getCursor(int offset, String filter);

    void updateAccessedDate(long id, long date);

    Note findById(long id);

    List<String> getAllTitles();

    int deleteByUri(String uri);

    androidx.lifecycle.LiveData observeAll();

    void updateAccessed(long id);

    NoteFlow getByIds(List ids);

    void setBookmark(long id, boolean bookmark);

    long[] insertAll(ArrayList<Note> notes);
}
