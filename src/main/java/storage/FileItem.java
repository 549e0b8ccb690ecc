/*
 * Holds one document's title, text, location, timestamp and size, filled from a local file, from a
 * title and text pair, or from a timestamp and Uri. The location is kept as a Uri string and
 * turned back into a Uri or File on each read, and the JSON keys come from the SerializedName
 * annotations. Equality covers all five fields, while the diff callback matches list entries by
 * Uri string alone, so an edited document is rebound in place rather than treated as a new row.
 */
package storage;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.markdown.editor.DateFormats;
import app.markdown.editor.DocumentFiles;

/**
 * File Data structure
 */
public class FileItem {
    /**
     * Only title and content carry Expose, so a Gson instance set to require that annotation would
     * write just those two keys.
     */
    @SerializedName("last-modified")
    private long lastModified;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @SerializedName("uri")
    private String uri;
    @SerializedName("size")
    private long size;

    public FileItem() {
    }

    public final String getContent() {
        return content;
    }

    public final String getLastModifiedText() {
        return DateFormats.formatWithPreference(this.lastModified);
    }

    /**
     * Builds objects from file info
     */
    public FileItem(File file) throws IOException {
        this.title = file.getName();
        // The whole file text is read up front; an IOException from the read means no object is
        // built.
        this.content = DocumentFiles.readFile(file);
        // Stored as a file Uri string, which getFile later parses back into a path.
        this.setUri(Uri.fromFile(file));
        this.lastModified = file.lastModified();
        this.size = file.length();
    }

    /**
     * Leaves uri null and both timestamp and size at zero.
     */
    public FileItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Leaves title and content null and size at zero.
     */
    public FileItem(long lastModified, Uri uri) {
        this.lastModified = lastModified;
        this.uri = uri.toString();
    }

    public final File getFile() {
        return new File(Uri.parse(uri).getPath());
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Uri getUri() {
        return Uri.parse(uri);
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUri(Uri uri) {
        this.uri = uri.toString();
    }

    public static String getUriString(FileItem fileItem) {
        return fileItem.uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FileItem fileItem = (FileItem) obj;
        // Compares the same five fields that hashCode mixes, so equal items always share a hash
        // code.
        return this.lastModified == fileItem.lastModified && this.size == fileItem.size && Objects.equals(this.title, fileItem.title) && Objects.equals(this.content, fileItem.content) && Objects.equals(this.uri, fileItem.uri);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title, this.content, Long.valueOf(this.lastModified), this.uri, Long.valueOf(this.size));
    }

    /**
     * areItemsTheSame treats items with the same uri string as one entry, while areContentsTheSame
     * also requires every field to match.
     */
    public static final DiffUtil.ItemCallback<FileItem> diffCallback = new DiffUtil.ItemCallback<FileItem>() {
        @Override
        public final boolean areContentsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            // Any field change, including size or timestamp, makes the row rebind.
            return oldItem.equals(newItem);
        }

        @Override
        public final boolean areItemsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            // Two items with the same Uri string count as one row even when their other fields
            // differ.
            return getUriString(oldItem).equals(FileItem.getUriString(newItem));
        }
    };
}
