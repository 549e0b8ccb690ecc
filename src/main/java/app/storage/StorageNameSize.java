/*
 * Plain holder pairing a name with a nullable Long size.
 */
package app.storage;

public final class StorageNameSize {
    public String name;
    public Long size;
}
