package app.tasker;

import functions.SingleArgFunction;

import runtime.ArityLambda;
import runtime.NullChecks;

/** Skip check for ReflectedPluginValue: a string is skipped if its length is 0. */
public final class IsEmptyStringCheck extends ArityLambda implements SingleArgFunction {
  public static final IsEmptyStringCheck INSTANCE = new IsEmptyStringCheck(1);

  public IsEmptyStringCheck(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object it) {
    String s = (String) it;
    NullChecks.checkParameter(s, "it");
    // An empty string returns true, so setValue drops it and the field keeps its old value.
    return s.length() == 0;
  }
}
