/*
 * Declares an abstract store that builds a TagContext by looking up String keys through a
 * caller-supplied resolver over a context of any type, and writes one out by passing keys and
 * values to a listener.
 */
package app.store;

import java.util.List;

import javax.annotation.Nullable;

import io.opencensus.tags.TagContext;

/**
 * <code>KeyValueStore</code>以String为键，
 * 读取时由{@link ValueResolver}解析值，写入时通过{@link ChangeListener}写出值。
 */
public abstract class KeyValueStore {
    public KeyValueStore() {}

    public KeyValueStore(int i) {}

    public abstract static class ChangeListener<C> {
        public abstract void notify(C context, String key, String value);
    }

    public abstract static class ValueResolver<C> {
        /**
         * Marked Nullable, so a lookup may find no value for the key.
         */
        public abstract @Nullable String resolve(C context, String key);
    }

    public abstract <C> TagContext fetch(C context, ValueResolver<C> resolver) throws DecodeException;

    public abstract <C> void store(TagContext value, C context, ChangeListener<C> listener) throws EncodeException;

    public abstract List<String> keys();
}
