package cn.talbetor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list of file paths handed to a file operation (delete, copy, trash, compress, properties)
 * through ParcelCache under a UUID, with the few options those operations read.
 */
public class FilesList implements Parcelable {

    /** The absolute paths of the files the operation works on. */
    public ArrayList<String> paths = new ArrayList<>();
    /** The folder the paths were listed in, when hasParentPath is set. */
    public String parentPath;
    public boolean hasParentPath;
    /** Text shown for the selection in progress messages. */
    public String label;
    /** The files are temporary copies, so the parent folder is not rescanned afterwards. */
    public boolean isTemp;
    /** A target or trash folder, for operations that have one. */
    public String path;
    /** A display name, e.g. of a single selected file. */
    public String name;
    public boolean includeHidden = true;

    public FilesList() {
    }

    protected FilesList(Parcel in) {
        paths = in.createStringArrayList();
        parentPath = in.readString();
        hasParentPath = in.readInt() != 0;
        label = in.readString();
        isTemp = in.readInt() != 0;
        path = in.readString();
        name = in.readString();
        includeHidden = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(paths);
        dest.writeString(parentPath);
        dest.writeInt(hasParentPath ? 1 : 0);
        dest.writeString(label);
        dest.writeInt(isTemp ? 1 : 0);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(includeHidden ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilesList> CREATOR = new Creator<FilesList>() {
        @Override
        public FilesList createFromParcel(Parcel in) {
            return new FilesList(in);
        }

        @Override
        public FilesList[] newArray(int size) {
            return new FilesList[size];
        }
    };
}
