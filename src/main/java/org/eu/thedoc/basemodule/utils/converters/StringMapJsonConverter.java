package org.eu.thedoc.basemodule.utils.converters;

import java.util.Map;

import com.google.gson.Gson;

public final class StringMapJsonConverter {
   /**
    * A null map gives null. Each call creates a new Gson rather than sharing one.
    */
   public static String toJson(Map<String, String> obj) {
      if (obj == null) {
         return null;
      } else {
         return new Gson().toJson(obj, new com.google.gson.reflect.TypeToken<Map<String, String>>() {
         }.getType());
      }
   }

   public static Map<String, String> fromJson(String json) {
      // The Map cast is unchecked, so the value types of the entries are not checked here.
      return json == null ? null : (Map) (new Gson()).fromJson(
              json, (new com.google.gson.reflect.TypeToken<Map<String, String>>() {

              }).getType());
   }
}
