package org.eu.thedoc.icons.utils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * IconMap passes its type as the target type when parsing icon JSON.
 */
class LinkedHashMapTypeToken extends TypeToken<LinkedHashMap<String, String >> {

}
