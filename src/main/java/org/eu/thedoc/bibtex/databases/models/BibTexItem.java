package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public class BibTexItem {
    @p9.a_2
    @p9.c_2("itemType")
    public String itemType;
    @p9.a_2
    @p9.c_2("title")
    public String title;
    @p9.a_2
    @p9.c_2("tags")
    public List<Tag> tags;
    @p9.a_2
    @p9.c_2("relations")
    public Object relations;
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
    @p9.c_2("path")
    public String path;
    @p9.a_2
    @p9.c_2("select")
    public String select;
    /**
     * Boxed Integer so a missing value can stay null.
     */
    @p9.a_2
    @p9.c_2("version")
    public Integer version;
    @p9.a_2
    @p9.c_2("url")
    public String url;
    @p9.a_2
    @p9.c_2("accessDate")
    public String accessDate;
    @p9.a_2
    @p9.c_2("parentItem")
    public String parentItem;
    @p9.a_2
    @p9.c_2("linkMode")
    public String linkMode;
    @p9.a_2
    @p9.c_2("contentType")
    public String contentType;
    @p9.a_2
    @p9.c_2("charset")
    public String charset;
    /**
     * The annotation keeps "itemID" while the field is itemId; the two spellings differ only in
     * case.
     */
    @p9.a_2
    @p9.c_2("itemID")
    public Integer itemId;
    @p9.a_2
    @p9.c_2("itemKey")
    public String itemKey;
    @p9.a_2
    @p9.c_2("libraryID")
    public Integer libraryId;
}
