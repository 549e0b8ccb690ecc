package app.tasker;

public final class ValueHolder<TInput> {

  public final TInput value;
  public final InputMetadata meta;

  /**
   * Unchecked cast: a wrong type fails only where value is used.
   */
  @SuppressWarnings("unchecked")
  public ValueHolder(Object value) {
    this((TInput) value, new InputMetadata());
  }

  public ValueHolder(TInput value, InputMetadata meta) {
    this.value = value;
    this.meta = meta;
  }
}
