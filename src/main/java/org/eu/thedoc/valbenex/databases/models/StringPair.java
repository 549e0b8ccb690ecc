/*
 * Plain mutable pair of strings; both start as null.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class StringPair {
    public String first;
    public String second;
}
