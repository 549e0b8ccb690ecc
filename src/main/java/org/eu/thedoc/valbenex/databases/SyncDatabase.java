package org.eu.thedoc.valbenex.databases;

import org.eu.thedoc.valbenex.databases.models.TagDao;

import androidx.room.RoomDatabase;

/**
 * Abstract database exposing one DAO, which SyncDatabase_Impl creates lazily.
 */
public abstract class SyncDatabase extends RoomDatabase {
    public abstract TagDao getDateSyncDao();
}
