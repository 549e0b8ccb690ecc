package org.eu.thedoc.fonts.utils;

import app.fonts.Font;

import java.util.List;

/**
 * Subclass that fixes the type argument List<Font>; parseFonts uses it to read the items array.
 */
class FontListTypeToken extends v9.a_2<List<Font>> {
}
