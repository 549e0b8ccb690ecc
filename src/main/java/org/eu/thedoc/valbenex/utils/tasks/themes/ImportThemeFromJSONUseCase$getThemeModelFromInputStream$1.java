package org.eu.thedoc.valbenex.utils.tasks.themes;

import com.google.gson.reflect.TypeToken;

import org.eu.thedoc.valbenex.databases.models.ThemeModel;

/**
 * This subclass keeps ThemeModel as a type that Gson can read at runtime.
 */
public final class ImportThemeFromJSONUseCase$getThemeModelFromInputStream$1 extends TypeToken<ThemeModel> {
}
