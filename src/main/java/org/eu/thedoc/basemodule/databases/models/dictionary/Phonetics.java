package org.eu.thedoc.basemodule.databases.models.dictionary;

import androidx.annotation.Keep;

/**
 * One entry of a word's "phonetics" list in WordModel. No code of the app reads its members, so it
 * holds none; Gson skips the keys it does not know.
 */
@Keep
public class Phonetics {
}
