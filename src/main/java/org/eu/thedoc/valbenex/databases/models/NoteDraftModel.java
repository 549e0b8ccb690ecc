/*
 * Holds a draft's path and timestamp together with the BaseModel id; two drafts are equal only if
 * both are exactly this class and match on id, path and timestamp.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class NoteDraftModel extends BaseModel {
    public String path;

    public long timestamp;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || NoteDraftModel.class != obj.getClass()) {
            return false;
        }
        NoteDraftModel fileTimestampModel = (NoteDraftModel) obj;
        return id == fileTimestampModel.id
                && Objects.equals(this.path, fileTimestampModel.path)
                && Long.valueOf(this.timestamp).equals(Long.valueOf(fileTimestampModel.timestamp));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal drafts always produce the
        // same hash.
        return Objects.hash(id, this.path, Long.valueOf(this.timestamp));
    }
}
