package cn.talbetor.model;

import android.net.Uri;

/**
 * One document of a document tree being copied: its URI and document id, whether it is a
 * directory, its size and the bytes copied so far.
 */
public class UriProgress {
    public Uri uri;
    public String docId;
    public boolean isDirectory;
    /** Size in bytes; 0 for a directory. */
    public long size;
    public long current;
}
