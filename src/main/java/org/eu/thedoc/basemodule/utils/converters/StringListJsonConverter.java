/*
 * Converts a list of strings to JSON text and back with Gson, passing null through as null both
 * ways; the anonymous TypeToken subclass keeps the List<String> element type for Gson.
 */
package org.eu.thedoc.basemodule.utils.converters;

import java.util.List;

import com.google.gson.Gson;

public final class StringListJsonConverter {
   public static String toJson(List<String> obj) {
      if (obj == null) {
         return null;
      } else {
         return new Gson().toJson(obj, new com.google.gson.reflect.TypeToken<List<String>>() {
         }.getType());
      }
   }

   public static List<String> fromJson(String json) {
      return json == null ? null : (List) (new Gson()).fromJson(
              json, (new com.google.gson.reflect.TypeToken<List<String>>() {

              }).getType());
   }
}
