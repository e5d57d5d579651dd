/*
 * Holds two optional byte arrays, a clear one and an encrypted one, and compares, hashes and
 * prints them by content rather than by array identity. The nested builder gathers both arrays and
 * hands the same references to the constructor.
 */
package app.transport.model;

import java.util.Arrays;

import androidx.annotation.Nullable;

public final class ExperimentIds extends ExperimentIdsBase {

    public final byte[] clearBlob;
    public final byte[] encryptedBlob;

    public ExperimentIds(
            @Nullable byte[] clearBlob,
            @Nullable byte[] encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Nullable
    @Override
    public byte[] getClearBlob() {
        return clearBlob;
    }

    @Nullable
    @Override
    public byte[] getEncryptedBlob() {
        return encryptedBlob;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ExperimentIdsBase) {
            ExperimentIdsBase that = (ExperimentIdsBase) o;
            // When the other object is also an ExperimentIds its fields are read directly;
            // otherwise its getters are used. Arrays.equals treats two null arrays as equal, a
            // null against a non-null array as unequal, and otherwise compares element by element.
            return Arrays.equals(this.clearBlob, (that instanceof ExperimentIds)
                    ? ((ExperimentIds) that).clearBlob : that.getClearBlob())
                    && Arrays.equals(this.encryptedBlob, (that instanceof ExperimentIds)
                            ? ((ExperimentIds) that).encryptedBlob : that.getEncryptedBlob());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Arrays.hashCode gives 0 for null but 1 for an empty array, so a null blob and an empty
        // blob hash differently, matching equals, which also keeps them apart.
        h$ ^= Arrays.hashCode(clearBlob);
        h$ *= 1000003;
        h$ ^= Arrays.hashCode(encryptedBlob);
        return h$;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the byte values, such as [1, 2], or the text null for a null
        // array.
        return "ExperimentIds{"
                + "clearBlob=" + Arrays.toString(clearBlob)
                + ", encryptedBlob=" + Arrays.toString(encryptedBlob)
                + "}";
    }

    public static final class ExperimentIdsBuilder extends ExperimentIdsBaseBuilder {

        public byte[] clearBlob;
        public byte[] encryptedBlob;

        public ExperimentIdsBuilder() {
            super(0);
        }

        public ExperimentIdsBuilder(int i) {
            super(0);
        }

        @Override
        public ExperimentIdsBaseBuilder setClearBlob(@Nullable byte[] value) {
            this.clearBlob = value;
            return this;
        }

        @Override
        public ExperimentIdsBaseBuilder setEncryptedBlob(@Nullable byte[] value) {
            this.encryptedBlob = value;
            return this;
        }

        @Override
        public ExperimentIdsBase build() {
            return new ExperimentIds(this.clearBlob, this.encryptedBlob);
        }
    }

}
