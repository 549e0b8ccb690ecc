/*
 * Passes the list to NullChecks.checkParameter and then returns FALSE, so
 * ReflectedPluginValue.setValue goes on to write any ArrayList that reaches this check.
 */
package app.tasker;

import functions.SingleArgFunction;

import java.util.ArrayList;

import runtime.ArityLambda;
import runtime.NullChecks;

/** Skip check for ReflectedPluginValue: an ArrayList is never skipped. */
public final class ArrayListCheck extends ArityLambda implements SingleArgFunction {
  public static final ArrayListCheck INSTANCE = new ArrayListCheck(1);

  public ArrayListCheck(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object it) {
    NullChecks.checkParameter((ArrayList) it, "it");
    return Boolean.FALSE;
  }
}
