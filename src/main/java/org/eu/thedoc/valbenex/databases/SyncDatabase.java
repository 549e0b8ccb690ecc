/*
 * Abstract Room database whose only accessor returns a DateSyncDao.
 */
package org.eu.thedoc.valbenex.databases;

import org.eu.thedoc.valbenex.databases.models.DateSyncDao;

import androidx.room.RoomDatabase;

public abstract class SyncDatabase extends RoomDatabase {
    public abstract DateSyncDao getDateSyncDao();
}
