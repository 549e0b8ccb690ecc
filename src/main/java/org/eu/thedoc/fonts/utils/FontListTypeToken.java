package org.eu.thedoc.fonts.utils;

import com.google.gson.reflect.TypeToken;

import fontdata.FontModel;

import java.util.List;

/**
 * Subclass that fixes the type argument List<FontModel>; parseFonts uses it to read the items array.
 */
class FontListTypeToken extends TypeToken<List<FontModel>> {
}
