package com.tellevo.file.httpserver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client of the HTTP server asking for access: what it asks for (type, "access"), its address, host name and
 * user agent, and the user's answer: "true" once granted (HttpService asks while it is empty). The address is its id.
 */
public class User implements Parcelable {
    public String type;
    public String ip;
    public String host;
    public String agent;
    public String granted;

    public User() {
    }

    protected User(Parcel in) {
        type = in.readString();
        ip = in.readString();
        host = in.readString();
        agent = in.readString();
        granted = in.readString();
    }

    public String getId() {
        return ip;
    }

    public String getAddress() {
        return ip;
    }

    public String getName() {
        return host;
    }

    public String getDetail() {
        return agent;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return type;
    }

    public String getPassword() {
        return granted;
    }

    public String getGranted() {
        return granted;
    }

    public void setGranted(String granted) {
        this.granted = granted;
    }

    public void setConfirmed(String confirmed) {
        this.granted = confirmed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(ip);
        dest.writeString(host);
        dest.writeString(agent);
        dest.writeString(granted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
