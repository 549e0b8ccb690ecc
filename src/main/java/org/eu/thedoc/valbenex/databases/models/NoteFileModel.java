/*
 * Adds a display name and a size to a FileModel for listing files.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NoteFileModel extends FileModel {

    public String displayName;

    public long size;
}
