package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

/**
 * Several annotation strings differ from their field names, such as select for selected, DOI,
 * ISSN, libraryID and itemID. Renaming a field leaves its string unchanged.
 */
public class ZoteroItem {
   @p9.a_2
   @p9.c_2("itemKey")
   public String itemKey;
   @p9.a_2
   @p9.c_2("libraryID")
   public Integer libraryId;
   @p9.a_2
   @p9.c_2("select")
   public String selected;
   @p9.a_2
   @p9.c_2("version")
   public Integer version;
   @p9.a_2
   @p9.c_2("itemType")
   public String itemType;
   @p9.a_2
   @p9.c_2("title")
   public String title;
   @p9.a_2
   @p9.c_2("abstractNote")
   public String abstractNote;
   @p9.a_2
   @p9.c_2("date")
   public String date;
   @p9.a_2
   @p9.c_2("language")
   public String language;
   @p9.a_2
   @p9.c_2("libraryCatalog")
   public String libraryCatalog;
   @p9.a_2
   @p9.c_2("extra")
   public String extra;
   @p9.a_2
   @p9.c_2("volume")
   public String volume;
   @p9.a_2
   @p9.c_2("pages")
   public String pages;
   @p9.a_2
   @p9.c_2("publicationTitle")
   public String publicationTitle;
   @p9.a_2
   @p9.c_2("DOI")
   public String doi;
   @p9.a_2
   @p9.c_2("issue")
   public String issue;
   @p9.a_2
   @p9.c_2("journalAbbreviation")
   public String journalAbbreviation;
   @p9.a_2
   @p9.c_2("ISSN")
   public String issn;
   @p9.a_2
   @p9.c_2("creators")
   public List<Creator> creators;
   @p9.c_2("author")
   public String author;
   @p9.a_2
   @p9.c_2("tags")
   public List<Tag> tags;
   @p9.a_2
   @p9.c_2("dateAdded")
   public String dateAdded;
   @p9.a_2
   @p9.c_2("dateModified")
   public String dateModified;
   @p9.a_2
   @p9.c_2("uri")
   public String uri;
   @p9.a_2
   @p9.c_2("url")
   public String url;
   @p9.a_2
   @p9.c_2("attachments")
   public List<BibTexItem> attachments;
   @p9.a_2
   @p9.c_2("notes")
   public List<Object> notes;
   @p9.a_2
   @p9.c_2("citationKey")
   public String citationKey;
   @p9.a_2
   @p9.c_2("itemID")
   public Integer itemId;
}
