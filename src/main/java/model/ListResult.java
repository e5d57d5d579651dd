package model;

import java.util.List;

/**
 * The rows of a MediaStore query and the sum of their sizes in bytes.
 */
public class ListResult {
    public final long totalSize;
    public final List<DownloadItem> items;

    public ListResult(long totalSize, List<DownloadItem> items) {
        this.totalSize = totalSize;
        this.items = items;
    }
}
