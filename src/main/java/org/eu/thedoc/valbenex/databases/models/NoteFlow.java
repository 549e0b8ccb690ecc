package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

public final class NoteFlow extends c2.i_2<Note> {
    public final NoteDaoImpl noteDao;

    public NoteFlow(NoteDaoImpl noteDao, y1.l0_2 sql, AppDatabase_Impl database, String... strArr) {
        super(sql, database, strArr);
        this.noteDao = noteDao;
    }

    @Override
    public final Object f(y1.l0_2 sql, int data, ee.e_2<? super List<? extends Note>> continuation) {
        // Kind 0 makes NotesCursorMapper read rows by fixed position, so sql must select the
        // twenty Note columns in the order readNotes expects.
        return f2.b_2.g(continuation, new NotesCursorMapper(sql, 0), this.noteDao.database, true, true);
    }
}
