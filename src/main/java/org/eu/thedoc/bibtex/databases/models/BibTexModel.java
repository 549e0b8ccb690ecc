/*
 * Model for one bib entry, holding the citation key, entry type, a JSON string with the entry's
 * remaining fields, plus title, url, files and keywords, all exposed to Gson. toCslItem rebuilds a
 * jbibtex entry from type, key and data and passes it to the shared citeproc BibTeXConverter to
 * get CSL item data; any exception along the way is logged and turns into a null result. Equality
 * and hashing use only the inherited id, data, type and key.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.json.JSONObject;

public class BibTexModel extends BaseModel {

    /**
     * One converter instance is shared by every model's toCslItem call.
     */
    public static final de.undercouch.citeproc.bibtex.BibTeXConverter parser = new de.undercouch.citeproc.bibtex.BibTeXConverter();

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("key")
    private String key;

    /**
     * Must hold a flat JSON object of field name to value, such as {"title":"X","year":"2020"};
     * toCslItem turns each pair into one BibTeX field.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    private String data;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("url")
    private String url;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("files")
    private List<String> files;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("keywords")
    private List<String> keywords;

    public final de.undercouch.citeproc.csl.CSLItemData toCslItem() {
        try {
            // type becomes the entry type (for example article) and key the citation key of the
            // rebuilt entry.
            final org.jbibtex.BibTeXEntry module = new org.jbibtex.BibTeXEntry(new org.jbibtex.Key(type), new org.jbibtex.Key(key));

            // Text that is not a JSON object makes this throw, so the method logs and returns null
            // instead of a partial entry.
            JSONObject jsonObject = new JSONObject(data);

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String keyy = keys.next();
                String value = jsonObject.getString(keyy);
                final org.jbibtex.Key name = new org.jbibtex.Key(keyy);
                // Each value is wrapped as a braced string, so "year":"2020" becomes the field
                // year = {2020}.
                final org.jbibtex.StringValue node = new org.jbibtex.StringValue(value, org.jbibtex.StringValue.Style.BRACED);
                module.addField(name, node);
            }

            final de.undercouch.citeproc.csl.CSLItemData citation = parser.toItemData(module);
            return citation;
        } catch (Exception e) {
            // Exceptions are passed to timber.log.Timber.e and not rethrown.
            timber.log.Timber.e(e);
        }
        return null;
    }

    public BibTexModel() {
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final List<String> getFiles() {
        return files;
    }

    public final void setFiles(List<String> files) {
        this.files = files;
    }

    public final List<String> getKeywords() {
        return keywords;
    }

    public final void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BibTexModel that = (BibTexModel) o;
        // Title, url, files and keywords are ignored, so two models differing only there are
        // equal; hashCode hashes the same four fields to stay consistent with this.
        return id == that.id && Objects.equals(data, that.data) && Objects.equals(type, that.type) && Objects.equals(key, that.key);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, data, key, type);
    }
}
