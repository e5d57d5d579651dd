package cn.talbetor.model;

/**
 * Bytes copied of one copied item (a file or a whole document tree) and its total bytes.
 */
public class ItemProgress {
    public long bytesCopied;
    public long totalBytes;
}
