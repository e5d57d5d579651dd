package com.tellevo.file.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a folder listing, passed between the listing process and the app (parcelable
 * for the FoldervService2 binder calls).
 */
public class IFileItem implements Parcelable {
    public String path;
    public String name;
    public boolean isDirectory;
    public boolean isHidden;
    public long size;
    public long lastModified;
    public String mode;
    public byte[] nameBytes;
    public int nameLength;
    public byte[] pathBytes;
    public int pathLength;
    public String canonicalPath;
    public boolean canRead;
    public boolean canWrite;
    public boolean canExecute;
    public long freeSpace;
    public long totalSpace;
    /** Set in the app process after listing (LibsuHelper): the local server link of the file, and that it came from the root service. Not parcelled. */
    public String url;
    public boolean fromRoot;
    /** Filled by the native lister (FoldervLollipop) for a symbolic link: its target. Not parcelled. */
    public String targetName;
    public byte[] targetNameBytes;
    public int targetNameLength;
    /** Last access time as the native lister reports it. Not parcelled. */
    public long accessTime;

    public IFileItem() {
    }

    protected IFileItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        isDirectory = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        size = in.readLong();
        lastModified = in.readLong();
        mode = in.readString();
        nameBytes = in.createByteArray();
        nameLength = in.readInt();
        pathBytes = in.createByteArray();
        pathLength = in.readInt();
        canonicalPath = in.readString();
        canRead = in.readByte() != 0;
        canWrite = in.readByte() != 0;
        canExecute = in.readByte() != 0;
        freeSpace = in.readLong();
        totalSpace = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeString(mode);
        dest.writeByteArray(nameBytes);
        dest.writeInt(nameLength);
        dest.writeByteArray(pathBytes);
        dest.writeInt(pathLength);
        dest.writeString(canonicalPath);
        dest.writeByte((byte) (canRead ? 1 : 0));
        dest.writeByte((byte) (canWrite ? 1 : 0));
        dest.writeByte((byte) (canExecute ? 1 : 0));
        dest.writeLong(freeSpace);
        dest.writeLong(totalSpace);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IFileItem> CREATOR = new Creator<IFileItem>() {
        @Override
        public IFileItem createFromParcel(Parcel in) {
            return new IFileItem(in);
        }

        @Override
        public IFileItem[] newArray(int size) {
            return new IFileItem[size];
        }
    };
}
