package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue that returns true for any value. */
public final class AlwaysTrueCheck extends ArityLambda implements SingleArgFunction {
  public static final AlwaysTrueCheck INSTANCE = new AlwaysTrueCheck(1);

  public AlwaysTrueCheck(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object it) {
    // True makes ReflectedPluginValue.setValue return without writing the value.
    return Boolean.TRUE;
  }
}
