package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface ImageDao {
    abstract int count();

    abstract List getPage(int offset);

    abstract long getLastModified();

    abstract List<String> getAllPaths();

    abstract FileModel findByUri(String filePath);

    abstract long[] insertAll(ArrayList<FileModel> notes);

    abstract int deleteByPath(String path);

    abstract FileListDataSource findByKeyAndDate(String key, String date, long orderByModifiedDate);

    abstract FileModelPagingSource findByTitleAndDate(String s, String type, long timestamp);

    abstract long insert(FileModel noteRecord);

    final class ListConverter {

        public static List fromJson(final String jsonValue) {
            // A null value gives null, not an empty list. The anonymous TypeToken subclass
            // carries List<Integer> past erasure, so the converter knows the element type.
            if (jsonValue == null) {
                return null;
            }

            return (List) new Gson().fromJson(jsonValue, new TypeToken<List<Integer>>() {
            }.getType());
        }
    }
}
