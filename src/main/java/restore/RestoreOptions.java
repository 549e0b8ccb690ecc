package restore;

import hashing.HashCodes;

import records.RecordBase;

/**
 * Value type for the three restore choices, in the order notes, media, settings.
 */
public final class RestoreOptions extends RecordBase {
    public final boolean option1;
    public final boolean option2;
    public final boolean option3;

    public RestoreOptions(boolean option1, boolean option2, boolean option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof RestoreOptions)) {
            return false;
        }
        RestoreOptions restoreOptions = (RestoreOptions) other;
        return this.option1 == restoreOptions.option1 && this.option2 == restoreOptions.option2 && this.option3 == restoreOptions.option3;
    }

    @Override
    public final int hashCode() {
        // All three flags feed the hash, so equal options hash alike.
        return Boolean.hashCode(this.option3) + HashCodes.combine(Boolean.hashCode(this.option1) * 31, 31, this.option2);
    }

    @Override
    public final String toString() {
        Boolean first = this.option1;
        Boolean second = this.option2;
        Boolean third = this.option3;
        Object[] values = new Object[3];
        values[0] = first;
        values[1] = second;
        values[2] = third;
        // component names, matched to values by position
        String str = "a;b;c";
        String[] names = str.length() == 0 ? new String[0] : str.split(";", 0);
        StringBuilder builder = new StringBuilder();
        builder.append(RestoreOptions.class.getSimpleName());
        builder.append("[");
        for (int index = 0; index < names.length; index++) {
            builder.append(names[index]);
            builder.append("=");
            builder.append(values[index]);
            // Separators go only between entries, never after the last one.
            if (index != names.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
