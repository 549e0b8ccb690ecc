package org.eu.thedoc.valbenex.databases;

import org.eu.thedoc.valbenex.databases.models.TagDao;

import y1.z_2;

/**
 * Abstract database exposing one DAO, which SyncDatabase_Impl creates lazily.
 */
public abstract class SyncDatabase extends z_2 {
    public abstract TagDao getDateSyncDao();
}
