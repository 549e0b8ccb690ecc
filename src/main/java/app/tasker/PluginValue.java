/*
 * Holds a plugin input's key, label, nullable flag and a mutable value; subclasses may override
 * getValue and setValue to keep the value elsewhere.
 */
package app.tasker;

public class PluginValue {
  public final String key;
  public final String label;
  public final boolean nullable;
  public Object value;

  public PluginValue(String key, String label, boolean nullable, Object value) {
    this.key = key;
    this.label = label;
    this.nullable = nullable;
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
