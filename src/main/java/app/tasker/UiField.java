package app.tasker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field on a Tasker plugin input with the [key] by which it is identified.
 *
 * @see TaskerKey
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UiField {

  /** The key which identifies the field. */
  String key();

  /**
   * Defaults to -1 when not set, as does descriptionResId.
   */
  int labelResId() default -1;

  int descriptionResId() default -1;

  String labelResIdName() default "";

  String descriptionResIdName() default "";

  boolean ignoreInStringBlurb() default false;
}
