/*
 * Defines Room's data access for the imagemodel table and its full-text companion imagemodelfts.
 * Room generates the implementation. The queries cover replacing inserts, lookup and deletion by
 * path, paged reads, path-and-type pattern searches, a row count and the newest timestamp. The
 * nested converter turns JSON text columns back into integer lists.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Dao
public interface ImageModelDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FileModel imageModel);

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(ArrayList<FileModel> imageModelArrayList);

    @Transaction
    @Query("SELECT path FROM imagemodel")
    ArrayList getAllPaths();

    @Transaction
    @Query("SELECT lastModified, path FROM imagemodelfts ORDER BY docid LIMIT 1500 OFFSET :offset")
    ArrayList getImagePage(int offset);

    @Query("DELETE FROM imagemodel WHERE path = (:path)")
    int deleteByPath(String path);

    @Transaction
    @Query("SELECT * FROM imagemodel WHERE path = (:path) LIMIT 1")
    FileModel findByPath(String path);

    /**
     * Both arguments are LIKE patterns, so any % or _ in them acts as a wildcard. Results come
     * newest first.
     */
    @Query("SELECT * FROM imagemodel WHERE `path` LIKE :query AND type LIKE :type ORDER BY `lastModified` DESC ")
    ImageModelSource findByPathAndType(String query, String type);

    /**
     * Matches only rows whose associatedNotes text is exactly two characters long.
     */
    @Query("SELECT * FROM imagemodel WHERE `path` LIKE :query AND type LIKE :type AND length(associatedNotes) == 2 ORDER BY `lastModified` DESC ")
    ImageModelWithNotesSource findByPathTypeWithNotes(String query, String type);

    @Query("SELECT COUNT(id) FROM imagemodel")
    int countImages();

    @Query("SELECT MAX(lastModified) FROM imagemodel")
    long getLastModified();

    final class Converter {
        @TypeConverter
        public static List<Integer> parseIntList(String str) {
            // A null column stays null instead of becoming an empty list.
            if (str == null) {
                return null;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return (List) gson.fromJson(str, type);
        }
    }
}
