/*
 * Immutable value holding a path, a name, a subfolder and an encrypted flag, with equality and
 * hashing over all four fields so that equal filters match as map keys.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Objects;


public final class ImageFilter {

    public final String path;

    public final String name;

    public final String subfolder;

    public final boolean encrypted;

    public ImageFilter(String str, String str1, String str2, boolean z10) {
        this.path = str;
        this.name = str1;
        this.subfolder = str2;
        this.encrypted = z10;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects.equals treats two null strings as equal; another class or any differing field
        // gives false.
        return (((obj instanceof ImageFilter))
                && this.encrypted == ((ImageFilter) obj).encrypted)
                && Objects.equals(this.path, ((ImageFilter) obj).path)
                && Objects.equals(this.name, ((ImageFilter) obj).name)
                && Objects.equals(this.subfolder, ((ImageFilter) obj).subfolder);
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash and then multiplies by 31; with encrypted true
        // (1231) and all strings null, the result is 1231*31*31*31 = 36672721.
        int arg0 = Boolean.hashCode(encrypted) * 31;
        int arg1 = (Objects.hashCode(path) + arg0) * 31;
        int arg2 = (Objects.hashCode(name) + arg1) * 31;
        return arg2 + Objects.hashCode(subfolder);
    }

    @Override
    public String toString() {
        Boolean encryptedValue = encrypted;
        Object[] values = new Object[4];
        int index = 0;
        values[0] = path;
        values[1] = this.name;
        values[2] = subfolder;
        values[3] = encryptedValue;
        // component labels are the compact names, not the field names
        String[] names;
        if ("a;b;c;d".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c;d".split(";");
        }
        // With path "p", name null, subfolder "s" and encrypted false, this builds
        // ImageFilter[a=p, b=null, c=s, d=false].
        StringBuilder builder = new StringBuilder();
        builder.append(ImageFilter.class.getSimpleName());
        builder.append("[");
        for (; index < names.length; index++) {
            builder.append(names[index]);
            builder.append("=");
            builder.append(values[index]);
            if (index != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
