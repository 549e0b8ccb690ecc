/*
 * Data holder for one stored entry. Its @SerializedName keys let Gson map it to and from JSON.
 * equals and hashCode use the same six fields (title, parent, uri, type, size and totalSize), so
 * they stay consistent. lastModified and the id bound by the adapters are left out, so two rows
 * that differ only in those compare equal.
 */
package app.storage;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

import com.google.gson.annotations.SerializedName;

public class StorageModel extends BaseModel {

    @SerializedName("title")
    private String title;

    @SerializedName("parent")
    private String parent;

    @SerializedName("size")
    private long size;

    public long totalSize;

    @SerializedName("type")
    private String type;

    @SerializedName("last-modified")
    private long lastModified;

    @SerializedName("uri")
    private String uri;

    public final long getLastModified() {
        return lastModified;
    }
    public final String getParent() {
        return parent;
    }
    public final long getSize() {
        return size;
    }
    public final String getTitle() {
        return title;
    }
    public final String getType() {
        return type;
    }
    public final String getUri() {
        return uri;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
    public final void setParent(String parent) {
        this.parent = parent;
    }
    public final void setSize(long size) {
        this.size = size;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setType(String type) {
        this.type = type;
    }
    public final void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj)
            return true;
        // Comparing getClass means an instance of a subclass never equals a plain StorageModel.
        if (obj == null || getClass() != obj.getClass())
            return false;

        StorageModel that = (StorageModel) obj;
        return totalSize == that.totalSize &&
                size == that.size &&
                Objects.equals(title, that.title) &&
                Objects.equals(parent, that.parent) &&
                Objects.equals(type, that.type) &&
                Objects.equals(uri, that.uri);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(title, parent, uri, size, totalSize, type);
    }
}
