/*
 * Holds a ModelCondition set through a fluent setter; build passes the builder itself to
 * ModelRequest, and the static getter reads the condition back from any given builder.
 */
package app.events;

/**
 * Builder for {@link ModelRequest}.
 */
public final class ModelRequestBuilder {
  public ModelCondition condition;

  public ModelRequestBuilder() {}

  public static ModelCondition getCondition(ModelRequestBuilder builder) {
    return builder.condition;
  }

  public final ModelRequestBuilder setCondition(ModelCondition condition) {
    this.condition = condition;
    return this;
  }

  public final ModelRequest build() {
    return new ModelRequest(this, null);
  }

  public ModelRequestBuilder(int ignored) {}
}
