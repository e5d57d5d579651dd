package model;

import java.util.List;

/**
 * The rows of a MediaStore query and the sum of their sizes in bytes.
 */
public class AudioResult {
    public final long totalSize;
    public final List<AudioItem> items;

    public AudioResult(long totalSize, List<AudioItem> items) {
        this.totalSize = totalSize;
        this.items = items;
    }
}
