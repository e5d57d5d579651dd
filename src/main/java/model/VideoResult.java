package model;

import java.util.List;

/**
 * The rows of a MediaStore query grouped by bucket, the flat list, and the sum of their sizes in
 * bytes.
 */
public class VideoResult {
    public final List<VideoBucket> buckets;
    public final List<VideoEntry> items;
    public final long totalSize;

    public VideoResult(List<VideoBucket> buckets, List<VideoEntry> items, long totalSize) {
        this.buckets = buckets;
        this.items = items;
        this.totalSize = totalSize;
    }
}
