package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue: a Boolean is never skipped. */
public final class BooleanCheck extends ArityLambda implements SingleArgFunction {
  public static final BooleanCheck INSTANCE = new BooleanCheck(1);

  public BooleanCheck(int arity) {
    super(arity);
  }

  /**
   * The cast rejects non-Booleans; false lets setValue write the value.
   */
  @Override
  public final Object invoke(Object it) {
    ((Boolean) it).booleanValue();
    return Boolean.FALSE;
  }
}
