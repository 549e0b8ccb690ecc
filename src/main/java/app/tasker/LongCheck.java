package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;

/** Skip check for ReflectedPluginValue: a Long is never skipped. */
public final class LongCheck extends ArityLambda implements SingleArgFunction {
  public static final LongCheck INSTANCE = new LongCheck(1);

  public LongCheck(int arity) {
    super(arity);
  }

  /**
   * The cast rejects non-numbers; false lets setValue write the value.
   */
  @Override
  public final Object invoke(Object it) {
    ((Number) it).longValue();
    return Boolean.FALSE;
  }
}
