package org.eu.thedoc.basemodule.common;

/**
 * A Room entity row: the auto-generated primary key every model table has as `id`.
 */
public class BaseModel {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
