package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue: a Float is never skipped. */
public final class FloatCheck extends ArityLambda implements SingleArgFunction {
  public static final FloatCheck INSTANCE = new FloatCheck(1);

  public FloatCheck(int arity) {
    super(arity);
  }

  /**
   * The cast rejects non-numbers; false lets setValue write the value.
   */
  @Override
  public final Object invoke(Object it) {
    ((Number) it).floatValue();
    return Boolean.FALSE;
  }
}
