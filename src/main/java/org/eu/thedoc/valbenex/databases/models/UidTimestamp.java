/*
 * Holds a uid and a boxed timestamp, which can be null.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class UidTimestamp {
    public String uid;
    public Long timestamp;

    public UidTimestamp() {
    }
}
