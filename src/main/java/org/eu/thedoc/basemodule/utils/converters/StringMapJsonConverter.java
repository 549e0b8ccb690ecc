package org.eu.thedoc.basemodule.utils.converters;

import java.util.Map;

import o9.j_2;

public final class StringMapJsonConverter {
   /**
    * A null map gives null. Each call creates a new j_2 rather than sharing one.
    */
   public static String toJson(Map<String, String> obj) {
      if (obj == null) {
         return null;
      } else {
         return new j_2().j(obj, new v9.a_2<Map<String, String>>() {
         }.b);
      }
   }

   public static Map<String, String> fromJson(String json) {
      // The Map cast is unchecked, so the value types of the entries are not checked here.
      return json == null ? null : (Map) (new j_2()).b(
              json, (new v9.a_2<Map<String, String>>() {

              }).b);
   }
}
