/*
 * Pairs an optional privacy context with an optional product id origin as an immutable value.
 * Values reach the constructor either directly or through the nested builder, whose setters return
 * the builder so calls can be chained before build. Equality, hashing and text cover both fields,
 * and either one may be null.
 */
package app.transport.model;

import androidx.annotation.Nullable;

public final class ComplianceData extends ComplianceDataBase {

    public final PrivacyContext privacyContext;
    public final ProductIdOrigin productIdOrigin;

    public ComplianceData(
            @Nullable PrivacyContext privacyContext,
            @Nullable ProductIdOrigin productIdOrigin) {
        this.privacyContext = privacyContext;
        this.productIdOrigin = productIdOrigin;
    }

    @Nullable
    @Override
    public PrivacyContext getPrivacyContext() {
        return privacyContext;
    }

    @Nullable
    @Override
    public ProductIdOrigin getProductIdOrigin() {
        return productIdOrigin;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ComplianceDataBase compares equal when both getters return matching values, so
        // equality is not limited to this class; null in a slot only matches null.
        if (o instanceof ComplianceDataBase) {
            ComplianceDataBase that = (ComplianceDataBase) o;
            return (this.privacyContext == null
                    ? that.getPrivacyContext() == null
                    : this.privacyContext.equals(that.getPrivacyContext()))
                    && (this.productIdOrigin == null
                            ? that.getProductIdOrigin() == null
                            : this.productIdOrigin.equals(that.getProductIdOrigin()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Order matters: privacyContext is mixed in before the second multiply, so swapping the
        // two field hashes generally changes the result.
        h$ ^= (privacyContext == null) ? 0 : privacyContext.hashCode();
        h$ *= 1000003;
        h$ ^= (productIdOrigin == null) ? 0 : productIdOrigin.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ComplianceData{"
                + "privacyContext=" + privacyContext
                + ", productIdOrigin=" + productIdOrigin
                + "}";
    }

    public static final class ComplianceDataBuilder extends ComplianceDataBaseBuilder {

        public PrivacyContext privacyContext;
        public ProductIdOrigin productIdOrigin;

        public ComplianceDataBuilder() {
            super(0);
        }

        public ComplianceDataBuilder(int i) {
            super(0);
        }

        @Override
        public ComplianceDataBaseBuilder setPrivacyContext(@Nullable PrivacyContext value) {
            // Assigning null is allowed here and simply leaves the field unset for build.
            this.privacyContext = value;
            return this;
        }

        @Override
        public ComplianceDataBaseBuilder setProductIdOrigin(@Nullable ProductIdOrigin value) {
            this.productIdOrigin = value;
            return this;
        }

        /**
         * Each call creates a new ComplianceData from the builder's current fields, so one builder
         * can produce several instances between setter calls.
         */
        @Override
        public ComplianceDataBase build() {
            return new ComplianceData(
                    this.privacyContext,
                    this.productIdOrigin);
        }
    }

}
