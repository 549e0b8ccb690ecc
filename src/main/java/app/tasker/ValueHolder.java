/*
 * Pairs a plugin input value with TaskerInputInfos metadata; the one-argument constructor casts
 * the value unchecked and pairs it with a new TaskerInputInfos.
 */
package app.tasker;

import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;

public final class ValueHolder<TInput> {

  public final TInput value;
  public final TaskerInputInfos meta;

  @SuppressWarnings("unchecked")
  public ValueHolder(Object value) {
    this((TInput) value, new TaskerInputInfos());
  }

  public ValueHolder(TInput value, TaskerInputInfos meta) {
    this.value = value;
    this.meta = meta;
  }
}
