/*
 * Dictionary entry mapped by Gson. Each field is filled from the JSON key named in its
 * SerializedName. Any key missing from the input leaves its field null, lists included. The
 * getters and setters read and write the fields without checks.
 */
package org.eu.thedoc.basemodule.databases.models.dictionary;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, so
 * reflection-based mapping still finds them.
 */
@Keep
public class WordModel {
    @SerializedName("meanings")
    List<Meanings> meanings;

    @SerializedName("origin")
    String origin;

    @SerializedName("phonetic")
    String phonetic;

    @SerializedName("phonetics")
    List<Phonetics> phonetics;

    @SerializedName("sourceUrls")
    List<String> sourceUrls;

    @SerializedName("word")
    String word;

    public List<Meanings> getMeanings() {
        return meanings;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public List<Phonetics> getPhonetics() {
        return phonetics;
    }

    public List<String> getSourceUrls() {
        return sourceUrls;
    }

    public String getWord() {
        return word;
    }

    public void setMeanings(List<Meanings> meanings) {
        this.meanings = meanings;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setPhonetics(List<Phonetics> phonetics) {
        this.phonetics = phonetics;
    }

    public void setSourceUrls(List<String> sourceUrls) {
        this.sourceUrls = sourceUrls;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
