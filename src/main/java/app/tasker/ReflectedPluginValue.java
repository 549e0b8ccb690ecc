/*
 * Binds a PluginValue to one field of a plugin input object. getValue reads the field live through
 * FieldValueSource, and setValue writes it through FieldWriter. A read that throws is printed and
 * gives null. A write is dropped when the value is null or when the check chosen by type returns
 * TRUE, as it does for an empty string.
 */
package app.tasker;

import dispatch.TypeDispatch;

import java.lang.reflect.Field;

import lambdas.FieldWriter;

import runtime.NullChecks;

/**
 * A [PluginValue] that wraps a field on a Tasker plugin input and reads/writes its value via
 * reflection.
 */
public final class ReflectedPluginValue extends PluginValue {

  public final FieldValueSource reader;
  public final FieldWriter validator;
  public final Object input;

  public ReflectedPluginValue(
      String key, String label, boolean nullable, Object taskerPluginInput, Field field) {
    // The inherited value field stays null; this subclass never stores anything in it.
    super(key, label, nullable, null);
    NullChecks.checkParameter(taskerPluginInput, "taskerPluginInput");
    this.reader = new FieldValueSource(taskerPluginInput, field);
    this.validator = new FieldWriter(1, field, taskerPluginInput);
    this.input = taskerPluginInput;
  }

  @Override
  public final Object getValue() {
    try {
      return this.reader.invoke();
    } catch (Throwable _exception) {
      _exception.printStackTrace();
      return null;
    }
  }

  @Override
  public final void setValue(Object v) {
    if (v == null) {
      return;
    }
    // TypeDispatch.byType chooses a check by the runtime type of v; TRUE means skip, so writing ""
    // leaves the field unchanged.
    boolean checkPasses =
        (Boolean)
            TypeDispatch.byType(
                v,
                AlwaysTrueCheck.INSTANCE,
                IsEmptyStringCheck.INSTANCE,
                IntCheck.INSTANCE,
                LongCheck.INSTANCE,
                FloatCheck.INSTANCE,
                DoubleCheck.INSTANCE,
                BooleanCheck.INSTANCE,
                StringArrayCheck.INSTANCE,
                ArrayListCheck.INSTANCE);
    if (checkPasses) {
      return;
    }

    try {
      if (this.validator != null) {
        this.validator.invoke(v);
      }
    } catch (Throwable _exception) {
      _exception.printStackTrace();
    }
  }
}
