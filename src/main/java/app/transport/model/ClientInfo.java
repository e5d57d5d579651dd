/*
 * Carries an optional client type and optional Android client details as an immutable value. The
 * nested builder collects both through chained setters, and build passes them to the constructor.
 * Either field may be null, and equals, hashCode and toString all accept null as an ordinary
 * value.
 */
package app.transport.model;

import androidx.annotation.Nullable;

public final class ClientInfo extends ClientInfoBase {

    public final ClientType clientType;
    public final AndroidClientInfo androidClientInfo;

    public ClientInfo(
            @Nullable ClientType clientType,
            @Nullable AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Nullable
    @Override
    public AndroidClientInfo getAndroidClientInfo() {
        return androidClientInfo;
    }

    @Nullable
    @Override
    public ClientType getClientType() {
        return clientType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality holds against any ClientInfoBase, with the other side read through its getters,
        // so another subclass with the same two values compares equal; two nulls in the same slot
        // count as a match.
        if (o instanceof ClientInfoBase) {
            ClientInfoBase that = (ClientInfoBase) o;
            return (this.clientType == null
                    ? that.getClientType() == null
                    : this.clientType.equals(that.getClientType()))
                    && (this.androidClientInfo == null
                            ? that.getAndroidClientInfo() == null
                            : this.androidClientInfo.equals(that.getAndroidClientInfo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Each field is folded in by multiplying the running value and then XOR-ing the field
        // hash, with null contributing 0; when both fields are null the result is 1000003 *
        // 1000003 in int arithmetic, which overflows and wraps.
        h$ ^= (clientType == null) ? 0 : clientType.hashCode();
        h$ *= 1000003;
        h$ ^= (androidClientInfo == null) ? 0 : androidClientInfo.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ClientInfo{"
                + "clientType=" + clientType
                + ", androidClientInfo=" + androidClientInfo
                + "}";
    }

    public static final class ClientInfoBuilder extends ClientInfoBaseBuilder {

        public ClientType clientType;
        public AndroidClientInfo androidClientInfo;

        public ClientInfoBuilder() {
            super(0);
        }

        public ClientInfoBuilder(int i) {
            super(0);
        }

        @Override
        public ClientInfoBaseBuilder setClientType(@Nullable ClientType value) {
            this.clientType = value;
            return this;
        }

        @Override
        public ClientInfoBaseBuilder setAndroidClientInfo(@Nullable AndroidClientInfo value) {
            this.androidClientInfo = value;
            return this;
        }

        /**
         * Fields that were never set stay null, so a fresh builder yields a ClientInfo with both
         * values null.
         */
        @Override
        public ClientInfoBase build() {
            return new ClientInfo(
                    this.clientType,
                    this.androidClientInfo);
        }
    }

}
