/*
 * Gson mapping of one item record read from JSON, with its identity, bibliographic fields,
 * creators, tags, attachments, notes and timestamps. The SerializedName on each field gives the
 * exact JSON key, which sometimes differs from the field name, and Gson reads and writes fields by
 * those keys. Nested lists are mapped through Creator, Tag and BibTexItem, while notes stay
 * untyped.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public class ZoteroItem {
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("itemKey")
   public String itemKey;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("libraryID")
   public Integer libraryId;
   /**
    * The JSON key is "select" rather than the field name, and its value is kept as text.
    */
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("select")
   public String selected;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("version")
   public Integer version;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("itemType")
   public String itemType;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("title")
   public String title;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("abstractNote")
   public String abstractNote;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("date")
   public String date;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("language")
   public String language;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("libraryCatalog")
   public String libraryCatalog;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("extra")
   public String extra;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("volume")
   public String volume;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("pages")
   public String pages;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("publicationTitle")
   public String publicationTitle;
   /**
    * The upper-case keys DOI and ISSN must match exactly, and the lower-case field names do not
    * change what Gson reads.
    */
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("DOI")
   public String doi;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("issue")
   public String issue;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("journalAbbreviation")
   public String journalAbbreviation;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("ISSN")
   public String issn;
   /**
    * Each Creator's toString joins its first and last name for display.
    */
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("creators")
   public List<Creator> creators;
   @com.google.gson.annotations.SerializedName("author")
   public String author;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("tags")
   public List<Tag> tags;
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
   @com.google.gson.annotations.SerializedName("url")
   public String url;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("attachments")
   public List<BibTexItem> attachments;
   /**
    * Notes are plain Objects, so Gson fills them with maps, lists or primitives according to the
    * JSON.
    */
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("notes")
   public List<Object> notes;
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("citationKey")
   public String citationKey;
   /**
    * itemID is a boxed Integer kept apart from itemKey, and it stays null when the key is absent.
    */
   @com.google.gson.annotations.Expose
   @com.google.gson.annotations.SerializedName("itemID")
   public Integer itemId;
}
