package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue: a Double is never skipped. */
public final class DoubleCheck extends ArityLambda implements SingleArgFunction {
  public static final DoubleCheck INSTANCE = new DoubleCheck(1);

  public DoubleCheck(int arity) {
    super(arity);
  }

  /**
   * The cast rejects non-numbers; false lets setValue write the value.
   */
  @Override
  public final Object invoke(Object it) {
    ((Number) it).doubleValue();
    return Boolean.FALSE;
  }
}
