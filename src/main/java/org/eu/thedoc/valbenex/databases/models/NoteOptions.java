/*
 * Mutable holder for an item's title, description, uri, parent NoteDao and five flags.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NoteOptions {
    public NoteDao folder;
    public String description;
    public String title;
    public boolean visible;
    public String uri;
    public boolean locked;
    public boolean enabled;
    public boolean selectable;
    public boolean pinned;

    public NoteOptions(NoteDao folder, String description, String title, boolean visible, String uri, boolean locked, boolean enabled, boolean selectable, boolean pinned) {
        this.folder = folder;
        this.description = description;
        this.title = title;
        this.visible = visible;
        this.uri = uri;
        this.locked = locked;
        this.enabled = enabled;
        this.selectable = selectable;
        this.pinned = pinned;
    }

    /**
     * Short form: visible, enabled and selectable become true and description empty, while locked
     * and pinned stay false and folder stays null.
     */
    public NoteOptions(String title, String uri) {
        enabled = true;
        selectable = true;
        description = "";
        this.title = title;
        this.visible = true;
        this.uri = uri;
    }

}
