/*
 * Query operator tokens kept as a fixed-size list, so adding or removing throws
 * UnsupportedOperationException.
 */
package search;

import java.util.Arrays;
import java.util.List;

public final class SearchOperators {
    public static final List<String> operators = Arrays.asList(
            "NOT",
            "OR",
            "AND",
            "NEAR",
            ":"
    );
}
