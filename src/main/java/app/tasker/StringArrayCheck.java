package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;
import runtime.NullChecks;

/** Skip check for ReflectedPluginValue: a String array is never skipped. */
public final class StringArrayCheck extends ArityLambda implements SingleArgFunction {
  public static final StringArrayCheck INSTANCE = new StringArrayCheck(1);

  public StringArrayCheck(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object it) {
    // The cast rejects non-arrays; any String array, even an empty one, is written.
    NullChecks.checkParameter((String[]) it, "it");
    return Boolean.FALSE;
  }
}
