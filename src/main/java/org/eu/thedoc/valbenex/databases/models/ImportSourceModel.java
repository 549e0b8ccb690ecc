/*
 * Model of one import source: an id inherited from BaseModel, a mutable name and enabled flag, and
 * fixed path, type and source strings.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class ImportSourceModel extends BaseModel {
    public boolean enabled;
    public String name;
    public final String path;
    public final String type;
    public final String source;

    public ImportSourceModel(int id, String name, String path, String type, String source) {
        super();
        this.id = id;
        this.name = name;
        this.path = path;
        this.type = type;
        this.source = source;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

		ImportSourceModel that = (ImportSourceModel) obj;
		// Identity rests on name, path and id only; enabled, type and source are ignored.
		// Objects.equals lets name or path be null.
		return Objects.equals(name, that.name)
                && Objects.equals(path, that.path)
                && id == that.id;
    }

    @Override
	public int hashCode() {
        // Hashes the same three fields plus a constant 0, so equal models hash alike.
        return Objects.hash(0, name, path, id);
    }
}
