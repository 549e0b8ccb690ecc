/*
 * Gson type token carrying the generic type List of WordModel.
 */
package org.eu.thedoc.basemodule.tasks;

import java.util.List;

import org.eu.thedoc.basemodule.databases.models.dictionary.WordModel;

class WordListTask extends com.google.gson.reflect.TypeToken<List<WordModel>> {
}
