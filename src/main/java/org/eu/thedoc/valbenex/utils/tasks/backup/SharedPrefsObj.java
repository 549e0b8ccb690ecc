package org.eu.thedoc.valbenex.utils.tasks.backup;

/** One preference entry of a backup: its key, its value as text and the name of its type. */
public final class SharedPrefsObj {
    public enum Type {STRING, INT, LONG, FLOAT, BOOLEAN, SET}

    private String key;
    private String value;
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
