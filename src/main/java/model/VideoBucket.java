package model;

import java.util.ArrayList;

/**
 * A MediaStore bucket (folder) and the rows found in it. Two buckets are equal when their
 * bucket ids are, which is how the queries find the bucket a row belongs to.
 */
public class VideoBucket {
    public long bucketId;
    public String bucketName;
    public final ArrayList<VideoEntry> items = new ArrayList<>();

    public void addItem(VideoEntry item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoBucket && ((VideoBucket) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bucketId);
    }
}
