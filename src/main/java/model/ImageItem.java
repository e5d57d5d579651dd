package model;

/**
 * One row of a MediaStore query. trashed and favorite are only read from Android R on.
 */
public class ImageItem {
    public long id;
    public String displayName;
    public String path;
    public long size;
    public long dateModified;
    public String mimeType;
    public boolean trashed;
    public boolean favorite;
    public long duration;
    public long thumbMagic;

    /** MediaStore bucket (folder) of the image. */
    public long bucketId;
    /** A thumbnail to show instead of the image itself, when known. */
    public String thumbUri;
    /** Selected in the photo grid. */
    public boolean checked;
    /** The grid was opened to pick an image. */
    public boolean pickMode;

    public ImageItem() {
    }

    public ImageItem(long id, String displayName, String path, long size, long dateModified, long duration) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.dateModified = dateModified;
        this.duration = duration;
    }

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

    public long getBucketId() {
        return bucketId;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }
}
