package org.eu.thedoc.valbenex.utils.tasks.themes;

import com.google.gson.reflect.TypeToken;

import org.eu.thedoc.markdown.models.MarkdownStyle;

/**
 * This subclass keeps the theme model (MarkdownStyle) as a type that Gson can read at runtime.
 */
public final class ImportThemeFromJSONUseCase$getThemeModelFromInputStream$1 extends TypeToken<MarkdownStyle> {
}
