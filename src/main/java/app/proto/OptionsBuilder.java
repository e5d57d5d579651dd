package app.proto;

/**
 * Subclasses implement the chaining setters and build(). The setMaxCount parameter is named
 * MaxThreads.
 */
public abstract class OptionsBuilder {

  public OptionsBuilder() {}

  /** Sets the value for the enabled field. */
  public abstract OptionsBuilder setEnabled(boolean enabled);

  /** Sets the value for the MaxThreads field. */
  public abstract OptionsBuilder setMaxCount(int MaxThreads);

  /** Builds a new {@link Options}. */
  public abstract Options build();

  public OptionsBuilder(int unused) {}
}
