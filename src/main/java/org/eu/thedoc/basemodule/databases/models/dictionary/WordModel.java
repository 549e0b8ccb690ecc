package org.eu.thedoc.basemodule.databases.models.dictionary;

import androidx.annotation.Keep;

import java.util.List;

import p9.c_2;

@Keep
public class WordModel {
    /**
     * The quoted keys must stay as given even if field names change.
     */
    @c_2("meanings")
    List<Meanings> meanings;

    @c_2("origin")
    String origin;

    @c_2("phonetic")
    String phonetic;

    @c_2("phonetics")
    List<Phonetics> phonetics;

    @c_2("sourceUrls")
    List<String> sourceUrls;

    @c_2("word")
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
