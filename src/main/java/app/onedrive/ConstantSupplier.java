/*
 * Supplier whose get call returns the string given at construction.
 */
package app.onedrive;

import java.util.function.Supplier;

public final class ConstantSupplier implements Supplier {
    public final String $value;

    public ConstantSupplier(String str) {
        this.$value = str;
    }

    @Override
    public final Object get() {
        return this.$value;
    }
}
