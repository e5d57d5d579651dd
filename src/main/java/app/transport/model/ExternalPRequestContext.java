/*
 * Wraps one optional Integer product id as an immutable PRequestContext value, with a builder that
 * sets the id and constructs the instance.
 */
package app.transport.model;

import androidx.annotation.Nullable;

public final class ExternalPRequestContext extends PRequestContext {

    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(@Nullable Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Nullable
    @Override
    public Integer getOriginAssociatedProductId() {
        return originAssociatedProductId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PRequestContext) {
            PRequestContext that = (PRequestContext) o;
            // Integer.equals matches by numeric value, so two separately boxed ids such as 1000
            // compare equal even where == on them could be false; a null id only matches a null
            // id.
            return (this.originAssociatedProductId == null
                    ? that.getOriginAssociatedProductId() == null
                    : this.originAssociatedProductId.equals(that.getOriginAssociatedProductId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // With a null id the result is 1000003; with id 5 it is 1000003 ^ 5 = 1000006, since
        // Integer.hashCode is the value itself.
        h$ ^= (originAssociatedProductId == null) ? 0 : originAssociatedProductId.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ExternalPRequestContext{"
                + "originAssociatedProductId=" + originAssociatedProductId
                + "}";
    }

    public static final class ExternalPRequestContextBuilder extends PRequestContextBuilder {

        public Integer originAssociatedProductId;

        public ExternalPRequestContextBuilder() {
            super(0);
        }

        public ExternalPRequestContextBuilder(int i) {
            super(0);
        }

        @Override
        public PRequestContextBuilder setOriginAssociatedProductId(@Nullable Integer value) {
            this.originAssociatedProductId = value;
            return this;
        }

        /**
         * A builder whose id was never set builds a context with a null id.
         */
        @Override
        public PRequestContext build() {
            return new ExternalPRequestContext(this.originAssociatedProductId);
        }
    }

}
