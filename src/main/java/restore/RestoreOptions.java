/*
 * Immutable flags with value semantics: equals and hashCode both use all three fields, and
 * toString prints them under positional labels.
 */
package restore;

import java.util.Objects;

/**
 * Value type for the three restore choices, in the order databases, preferences, templates.
 */
public final class RestoreOptions {
    public final boolean databases;
    public final boolean preferences;
    public final boolean templates;

    public RestoreOptions(boolean databases, boolean preferences, boolean templates) {
        this.databases = databases;
        this.preferences = preferences;
        this.templates = templates;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof also makes equals(null) return false.
        if (!(other instanceof RestoreOptions)) {
            return false;
        }
        RestoreOptions restoreOptions = (RestoreOptions) other;
        return this.databases == restoreOptions.databases && this.preferences == restoreOptions.preferences && this.templates == restoreOptions.templates;
    }

    @Override
    public final int hashCode() {
        // Equal flags box to equal Booleans, so equal options always hash alike, as equals
        // requires.
        return Objects.hash(this.databases, this.preferences, this.templates);
    }

    @Override
    public final String toString() {
        Boolean first = this.databases;
        Boolean second = this.preferences;
        Boolean third = this.templates;
        Object[] values = new Object[3];
        values[0] = first;
        values[1] = second;
        values[2] = third;
        // component names, matched to values by position
        String str = "a;b;c";
        // An empty label string would give no labels and print RestoreOptions[].
        String[] names = str.length() == 0 ? new String[0] : str.split(";", 0);
        StringBuilder builder = new StringBuilder();
        builder.append(RestoreOptions.class.getSimpleName());
        builder.append("[");
        for (int index = 0; index < names.length; index++) {
            builder.append(names[index]);
            builder.append("=");
            builder.append(values[index]);
            // The separator is skipped after the last pair, so the output never ends in a comma.
            if (index != names.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
