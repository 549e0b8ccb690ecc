/*
 * Predicate that matches only strings equal to the stored value; a null value matches only null
 * input.
 */
package app.notes;

import java.util.Objects;
import java.util.function.Predicate;

public final class ExactStringPredicate implements Predicate<String> {
    public final String value;
    public ExactStringPredicate(String value) {
      this.value = value;
    }

    @Override
    public boolean test(String s) {
      return Objects.equals(s, value);
    }
  }
