/*
 * Abstract source of a paired BinaryCodec and KeyValueStore.
 */
package app.store;

public abstract class StoreFactory {
    public StoreFactory() {}

    public StoreFactory(int i) {}

    public abstract BinaryCodec getCodec();
    public abstract KeyValueStore getStore();
}
