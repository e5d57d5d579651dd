package model;

/**
 * One row of a MediaStore query. trashed and favorite are only read from Android R on.
 */
public class FileItem2 {
    public long id;
    public String displayName;
    public String path;
    public long size;
    public long dateModified;
    public String mimeType;
    public boolean trashed;
    public boolean favorite;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }
}
