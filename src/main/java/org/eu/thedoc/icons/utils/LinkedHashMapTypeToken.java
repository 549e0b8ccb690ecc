package org.eu.thedoc.icons.utils;

import java.util.LinkedHashMap;

/**
 * IconMap passes its b field as the target type when parsing icon JSON.
 */
class LinkedHashMapTypeToken extends v9.a_2<LinkedHashMap<String, String >> {

}
