package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue: an Integer is never skipped. */
public final class IntCheck extends ArityLambda implements SingleArgFunction {
  public static final IntCheck INSTANCE = new IntCheck(1);

  public IntCheck(int arity) {
    super(arity);
  }

  /**
   * The cast rejects non-numbers; false lets setValue write the value.
   */
  @Override
  public final Object invoke(Object it) {
    ((Number) it).intValue();
    return Boolean.FALSE;
  }
}
