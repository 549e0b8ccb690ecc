/*
 * Provides one Room database for the app, built lazily from the application context behind a
 * synchronized accessor.
 */
package org.eu.thedoc.storage.databases;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.storage.StorageModelDao;

public abstract class AppDatabase extends RoomDatabase {
  public static AppDatabase instance;

  public abstract StorageModelDao storageDao();

  public static synchronized AppDatabase getInstance(Context context) {
    if (instance == null) {
      // The application context keeps the singleton from holding an activity. The destructive
      // fallback drops the tables instead of failing when the schema version changes with no
      // migration.
      instance = Room.databaseBuilder(context.getApplicationContext(),
          AppDatabase.class, "storage.db")
        .fallbackToDestructiveMigration(true)
        .build();
    }
    return instance;
  }
}
