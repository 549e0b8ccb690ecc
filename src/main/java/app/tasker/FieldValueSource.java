/*
 * Reads one reflected field of a fixed target object on each invoke call. It forces access first
 * so that non-public fields can be read. Any failure, checked or not, leaves through the generic
 * rethrow helper unchanged and unwrapped.
 */
package app.tasker;

import functions.NoArgFunction;

import java.lang.reflect.Field;

import runtime.ArityLambda;

public final class FieldValueSource extends ArityLambda<Object> implements NoArgFunction<Object> {

  public final Field field;
  public final Object target;

  public FieldValueSource(Object target, Field field) {
    super(0);
    this.field = field;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    try {
      Field field = this.field;
      field.setAccessible(true);
      return field.get(this.target);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /** Rethrows the throwable unchanged without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
