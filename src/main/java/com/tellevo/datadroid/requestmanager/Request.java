package com.tellevo.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * A job for the request service: a type code (which operation runs it) and typed parameters.
 * Two requests are equal when their type and parameters are equal, so a request restored from
 * saved state matches the one still running.
 */
public final class Request implements Parcelable {

    /** The type code. Callers read it under several names; all hold the same value. */
    public final int requestType;
    public final int code;
    public final int mRequestType;

    /** The parameters. Operations read them under several names; all are the same Bundle. */
    public final Bundle params;
    public final Bundle extras;
    public final Bundle bundle;
    public final Bundle args;

    public String refreshFolder;

    public Request(int requestType) {
        this(requestType, new Bundle());
    }

    private Request(int requestType, Bundle params) {
        this.requestType = this.code = this.mRequestType = requestType;
        this.params = this.extras = this.bundle = this.args = params;
    }

    public int getRequestType() {
        return requestType;
    }

    public Request put(String name, String value) {
        params.putString(name, value);
        return this;
    }

    public Request putString(String name, String value) {
        params.putString(name, value);
        return this;
    }

    public Request putInt(String name, int value) {
        params.putInt(name, value);
        return this;
    }

    public Request putLong(String name, long value) {
        params.putLong(name, value);
        return this;
    }

    public Request putBoolean(String name, boolean value) {
        params.putBoolean(name, value);
        return this;
    }

    public Request putParcelable(String name, Parcelable value) {
        params.putParcelable(name, value);
        return this;
    }

    public Request putSerializable(String name, Serializable value) {
        params.putSerializable(name, value);
        return this;
    }

    public String getString(String name) {
        return params.getString(name);
    }

    /** The String parameter, or null when absent. */
    public String requireParam(String name) {
        return params.getString(name);
    }

    /** The int parameter, or 0 when absent. */
    public int requireField(String name) {
        return params.getInt(name);
    }

    public void remove(String name) {
        params.remove(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        if (requestType != other.requestType || !params.keySet().equals(other.params.keySet())) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!Objects.equals(params.get(key), other.params.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = requestType;
        for (String key : params.keySet()) {
            result = 31 * result + key.hashCode() ^ Objects.hashCode(params.get(key));
        }
        return result;
    }

    @Override
    public String toString() {
        return "Request{type=" + requestType + ", params=" + params + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestType);
        dest.writeBundle(params);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            int type = in.readInt();
            return new Request(type, in.readBundle(Request.class.getClassLoader()));
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
