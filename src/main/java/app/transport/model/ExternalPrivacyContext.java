/*
 * Wraps one optional PRequestContext as an immutable PrivacyContext value, with a builder that
 * sets it and constructs the instance. Equality and hashing pass through to the wrapped context.
 */
package app.transport.model;

import androidx.annotation.Nullable;

public final class ExternalPrivacyContext extends PrivacyContext {

    public final PRequestContext prequest;

    public ExternalPrivacyContext(@Nullable PRequestContext prequest) {
        this.prequest = prequest;
    }

    @Nullable
    @Override
    public PRequestContext getPrequest() {
        return prequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PrivacyContext) {
            PrivacyContext that = (PrivacyContext) o;
            // Equality depends on the wrapped object's equals, so two privacy contexts holding
            // ExternalPRequestContext values with the same id compare equal.
            return (this.prequest == null
                    ? that.getPrequest() == null
                    : this.prequest.equals(that.getPrequest()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // A null prequest contributes 0, giving 1000003; otherwise the wrapped context's hash is
        // XOR-ed in.
        h$ ^= (prequest == null) ? 0 : prequest.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ExternalPrivacyContext{"
                + "prequest=" + prequest
                + "}";
    }

    public static final class ExternalPrivacyContextBuilder extends PrivacyContextBuilder {

        public PRequestContext prequest;

        public ExternalPrivacyContextBuilder() {
            super(0);
        }

        public ExternalPrivacyContextBuilder(int i) {
            super(0);
        }

        @Override
        public PrivacyContextBuilder setPrequest(@Nullable PRequestContext value) {
            this.prequest = value;
            return this;
        }

        @Override
        public PrivacyContext build() {
            return new ExternalPrivacyContext(this.prequest);
        }
    }

}
