package model;

import java.util.List;

/**
 * The rows of a MediaStore query grouped by bucket, the flat list, and the sum of their sizes in
 * bytes.
 */
public class BucketResult {
    public final List<Bucket> buckets;
    public final List<ImageItem> items;
    public final long totalSize;

    public BucketResult(List<Bucket> buckets, List<ImageItem> items, long totalSize) {
        this.buckets = buckets;
        this.items = items;
        this.totalSize = totalSize;
    }

    public BucketResult(List<Bucket> buckets, List<ImageItem> items) {
        this(buckets, items, 0L);
    }
}
