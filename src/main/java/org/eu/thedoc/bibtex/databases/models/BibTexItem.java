/*
 * Gson model for one library item read from JSON, with each field filled from the JSON key named
 * in its SerializedName. Every field carries @Expose, so a Gson built to require @Expose still
 * reads and writes all of them. Keys absent from the JSON leave their fields null, the boxed
 * Integer fields included, so callers must check before unboxing.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public class BibTexItem {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("itemType")
    public String itemType;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("tags")
    public List<Tag> tags;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("relations")
    public Object relations;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateAdded")
    public String dateAdded;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateModified")
    public String dateModified;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("uri")
    public String uri;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("path")
    public String path;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("select")
    public String select;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("version")
    public Integer version;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("url")
    public String url;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("accessDate")
    public String accessDate;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("parentItem")
    public String parentItem;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("linkMode")
    public String linkMode;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("contentType")
    public String contentType;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("charset")
    public String charset;
    /**
     * The JSON key is itemID with capital ID while the field is itemId; libraryID maps to
     * libraryId the same way.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("itemID")
    public Integer itemId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("itemKey")
    public String itemKey;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("libraryID")
    public Integer libraryId;
}
