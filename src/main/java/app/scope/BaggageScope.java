/*
 * Scopes that record baggage values set while open and write the saved values back to the owning
 * Baggage when closed. The AtomicBoolean state marks closure, so the resource close and the
 * restoration run only once even if close is called repeatedly or from several threads.
 * SingleScope tracks one entry with a boolean, while IndexedScope tracks an array of entries with
 * one bit per index in an int mask. In both, setValue only flags a difference from the saved
 * value, and the revert happens in close.
 */
package app.scope;

import java.util.concurrent.atomic.AtomicBoolean;
import app.internal.Baggage;
import androidx.annotation.Nullable;
import app.tracing.ScopeApi;

public abstract class BaggageScope extends AtomicBoolean implements ScopeApi.AutoScope {

    /**
     * Baggage written back to on close.
     */
    public Baggage owner;

    public BaggageScope(Baggage baggage) {
        this.owner = baggage;
    }

    /**
     * Notes an update of the key's value. A value that differs from the saved one
     * is reverted on the owner when this scope is closed.
     *
     * @param key a non-null baggage key
     * @param value a nullable baggage value
     */
    public abstract void setValue(BucketItem key, @Nullable String value);

    /**
     * Returns the value associated with the key.
     *
     * @param key a non-null key
     * @return value associated with the key or null
     */
    public abstract @Nullable String getValue(BucketItem key);

    public static final class SingleScope extends BaggageScope {

        public final ScopeApi.AutoScope resource;
        public final ScopeEntries.Entry entry;
        /**
         * Value restored on close when changed is set.
         */
        public final @Nullable String savedValue;
        /**
         * Once true it stays true: a later setValue back to the saved value does not clear it.
         */
        public boolean changed;

        public SingleScope(ScopeApi.AutoScope resource, Baggage baggage, ScopeEntries.Entry entry,
            @Nullable String savedValue, boolean changed) {
            super(baggage);
            this.resource = resource;
            this.entry = entry;
            this.savedValue = savedValue;
            this.changed = changed;
        }

        @Override public void close() {
            if (compareAndSet(false, true)) {
                // The wrapped resource is closed before the saved value is written back.
                resource.close();
                if (changed) owner.setValue(entry.value, savedValue);
            }
        }

        @Override public void setValue(BucketItem key, String value) {
            if (entry.item.equals(key)) {
                // Keys other than this entry's item are ignored.
                if (!ScopeUtil.isEqual(value, savedValue)) changed = true;
            }
        }

        @Override public String getValue(BucketItem key) {
            // Returns the entry's stored value, not a value passed to setValue.
            if (entry.item.equals(key)) return entry.value;
            return null;
        }
    }

    public static final class IndexedScope extends BaggageScope {

        public final ScopeApi.AutoScope resource;
        public final ScopeEntries.Entry[] entries;
        /**
         * Parallel to entries: savedValues[i] is what entries[i] reverts to.
         */
        public final String[] savedValues;
        /**
         * Bit i set means entries[i] is reverted on close.
         */
        public int changedMask;

        public IndexedScope(ScopeApi.AutoScope resource, Baggage baggage, ScopeEntries.Entry[] entries,
            String[] savedValues, int changedMask) {
            super(baggage);
            this.resource = resource;
            this.entries = entries;
            this.savedValues = savedValues;
            this.changedMask = changedMask;
        }

        @Override public void close() {
            if (compareAndSet(false, true)) {
                resource.close();
                // With three entries and mask 0b101, entries 0 and 2 are reverted and entry 1 is
                // left as is.
                for (int i = 0; i < entries.length; i++) {
                    if (ScopeUtil.isBitSet(changedMask, i)) {
                        owner.setValue(entries[i].value, savedValues[i]);
                    }
                }
            }
        }

        @Override public void setValue(BucketItem key, String value) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].item.equals(key)) {
                    // one bit per entry marks a value to revert on close
                    if (!ScopeUtil.isEqual(value, savedValues[i])) {
                        // A change at index 2 ORs in 4, turning mask 0b001 into 0b101.
                        changedMask |= 1 << i;
                    }
                    // Stops at the first matching entry, so a key listed twice only marks the
                    // earlier index.
                    return;
                }
            }
        }

        @Override public String getValue(BucketItem key) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].item.equals(key)) {
                    return entries[i].value;
                }
            }
            return null;
        }
    }
}
