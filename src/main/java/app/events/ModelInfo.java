package app.events;

public abstract class ModelInfo {
    public abstract int getVersion();

    public abstract boolean isEnabled();

    public abstract String getName();

    public static ModelInfoBuilder create(String name) {
        // Besides the given name, new builders start enabled with version 1.
        ModelInfoBuilderImpl builder = new ModelInfoBuilderImpl(0);
        builder.name = name;
        builder.setEnabled(true);
        builder.setVersion(1);
        return builder;
    }
}
