/*
 * Immutable value for a chosen sort: the option index plus reverse, folder-first and
 * bookmarked-top flags, with equality and hashing over all four fields.
 */
package app.sortnotes;

public final class SortOptions {

    /**
     * Position of the checked radio button, as SortDialogConfirmListener reads it from the dialog.
     */
    public final int sortIndex;
    public final boolean reverse;
    public final boolean folderFirst;
    public final boolean bookmarkedTop;

    public SortOptions(int sortIndex, boolean reverse, boolean folderFirst, boolean bookmarkedTop) {
        this.sortIndex = sortIndex;
        this.reverse = reverse;
        this.folderFirst = folderFirst;
        this.bookmarkedTop = bookmarkedTop;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal only to another SortOptions whose four fields all match; null or any other type
        // gives false.
        if (o instanceof SortOptions) {
            SortOptions other = (SortOptions) o;
            if (reverse == other.reverse && folderFirst == other.folderFirst && bookmarkedTop == other.bookmarkedTop
                    && sortIndex == other.sortIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, all flags false
        // with index 2: (1237*31+1237)*31 = 1227104, then (1237+1227104)*31+2 = 38078573.
        int result = (Boolean.hashCode(reverse) * 31 + Boolean.hashCode(folderFirst)) * 31;
        return (Boolean.hashCode(bookmarkedTop) + result) * 31 + sortIndex;
    }

    @Override
    public final String toString() {
        Object[] values = new Object[4];
        values[0] = sortIndex;
        values[1] = reverse;
        values[2] = folderFirst;
        values[3] = bookmarkedTop;
        String[] names;
        // The literal is not empty, so this always splits into the four labels a to d, which line
        // up by position with values.
        if ("a;b;c;d".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c;d".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(SortOptions.class.getSimpleName());
        builder.append("[");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            // For example, index 1 with reverse true and the other flags false gives
            // "SortOptions[a=1, b=true, c=false, d=false]".
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
