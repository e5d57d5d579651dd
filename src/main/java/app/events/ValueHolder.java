package app.events;

/**
 * Holder whose string form is that of its value.
 */
public abstract class ValueHolder {

  public ValueHolder() {}

  public abstract Object getValue();

  @Override
  public final String toString() {
    // A null value makes this throw NullPointerException.
    return getValue().toString();
  }

  public ValueHolder(int ignored) {}
}
