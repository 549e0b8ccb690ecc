/*
 * Describes one stored file by uid, uri, mime type, dates and optional raw content, with a type
 * label derived from mimeType. resolveType must run after mimeType is set for type to be filled.
 * equals and hashCode cover the same fields, so equal objects always hash alike.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;
import app.filetypes.FileExtensions;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.RegexPatterns;

public class FileModel extends BaseModel {

    public String uid;
    public String mimeType;
    public long date;
    public long modifiedDate;
    public String uri;
    /**
     * The type of file: note, image, audio, video or media
     */
    public String type;


    /**
     * Starts as an empty list and takes no part in equals or hashCode.
     */
    public List<Integer> backlinkIds = new ArrayList<>();

    /**
     * Indicates that the file is encrypted
     */
    public boolean encrypted;

    public byte[] content;

    /**
     * Resolve the type of file
     * based on mimeType
     */
    public final void resolveType() {
        // mimeType must not be null; an empty one leaves type as it was.
        if (mimeType.isEmpty())
            return;

        // The checks run in order and the first suffix match wins. A mimeType that matches none of
        // the four lists becomes 'media'.
        if (DocumentFiles.endsWithAny(mimeType, FileExtensions.NOTE_EXTENSIONS)) {
            this.type = "note";
        } else if (DocumentFiles.endsWithAny(mimeType, RegexPatterns.imageExtensions))
            this.type = "image";
        else if (DocumentFiles.endsWithAny(mimeType, RegexPatterns.audioExtensions))
            this.type = "audio";
        else if (DocumentFiles.endsWithAny(mimeType, RegexPatterns.videoExtensions))
            this.type = "video";
        else
            this.type = "media";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileModel fileModel = (FileModel) o;
        // Arrays.equals compares content byte by byte, so separate arrays holding the same bytes
        // are equal, and two null arrays are equal too.
        return id == fileModel.id && date == fileModel.date && modifiedDate == fileModel.modifiedDate && Objects.equals(mimeType, fileModel.mimeType) && Objects.equals(type, fileModel.type) && Objects.equals(uid, fileModel.uid) && Objects.equals(uri, fileModel.uri) && Objects.equals(encrypted, fileModel.encrypted) && Arrays.equals(content, fileModel.content);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, mimeType, type, uid, date, modifiedDate, uri, encrypted, Arrays.hashCode(content));
    }
}
