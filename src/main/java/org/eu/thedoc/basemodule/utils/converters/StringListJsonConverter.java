package org.eu.thedoc.basemodule.utils.converters;

import java.util.List;

import o9.j_2;

public final class StringListJsonConverter {
   /**
    * A null list gives null, not a JSON text.
    */
   public static String toJson(List<String> obj) {
      if (obj == null) {
         return null;
      } else {
         // The anonymous subclass keeps List<String> readable at runtime, which a plain class
         // literal would lose to erasure.
         return new j_2().j(obj, new v9.a_2<List<String>>() {
         }.b);
      }
   }

   public static List<String> fromJson(String json) {
      // A null input gives null; the raw List cast is unchecked, so element types are not verified
      // here.
      return json == null ? null : (List) (new j_2()).b(
              json, (new v9.a_2<List<String>>() {

              }).b);
   }
}
