/*
 * Provides Room type converters that store a List<String> as JSON array text and read it back,
 * using Gson in both directions. null passes through unchanged each way. For example, a list of
 * "a" and "b" is stored as ["a","b"].
 */
package org.eu.thedoc.valbenex.databases.utils;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class StringConverter {
    @TypeConverter
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // The explicit list type tells Gson to serialize with the declared element type.
        return gson.toJson((Object) list, type);
    }

    @TypeConverter
    public static List<String> stringToList(String str) {
        if (str == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return (List) gson.fromJson(str, type);
    }
}
