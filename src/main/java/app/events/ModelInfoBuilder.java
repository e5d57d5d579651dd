/*
 * Declares the abstract builder for ModelInfo, whose setters return the builder so calls chain.
 */
package app.events;

public abstract class ModelInfoBuilder {
    public ModelInfoBuilder() {
    }

    public abstract ModelInfo build();

    public abstract ModelInfoBuilder setEnabled(boolean enabled);

    public abstract ModelInfoBuilder setVersion(int version);

    public ModelInfoBuilder(int i) {
    }
}
