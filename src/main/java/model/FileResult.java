package model;

import java.util.List;

/**
 * The rows of a MediaStore query and the sum of their sizes in bytes.
 */
public class FileResult {
    public final long totalSize;
    public final List<FileItem2> items;

    public FileResult(long totalSize, List<FileItem2> items) {
        this.totalSize = totalSize;
        this.items = items;
    }
}
