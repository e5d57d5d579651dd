package model;

import java.util.ArrayList;

/**
 * A MediaStore bucket (folder) and the rows found in it. Two buckets are equal when their
 * bucket ids are, which is how the queries find the bucket a row belongs to.
 */
public class Bucket {
    public long bucketId;
    public String bucketName;
    public long thumbMagic;
    public String path;
    public final ArrayList<ImageItem> items = new ArrayList<>();

    public void addItem(ImageItem item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bucket && ((Bucket) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bucketId);
    }
}
