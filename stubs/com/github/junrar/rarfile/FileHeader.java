/*
 * Replaces com.github.junrar.rarfile.FileHeader (junrar), which cannot be had here: one entry of a
 * RAR archive as com.github.junrar.Archive lists it.
 */
package com.github.junrar.rarfile;

import java.util.Date;

public class FileHeader {

    private final int index;
    private final String fileName;
    private final boolean directory;
    private final long unpackSize;
    private final long packSize;
    private final Date mTime;
    private final boolean encrypted;

    public FileHeader(int index, String fileName, boolean directory, long unpackSize, long packSize, Date mTime,
                      boolean encrypted) {
        this.index = index;
        this.fileName = fileName;
        this.directory = directory;
        this.unpackSize = unpackSize;
        this.packSize = packSize;
        this.mTime = mTime;
        this.encrypted = encrypted;
    }

    /** Position of the entry in the archive. */
    public int getIndex() {
        return index;
    }

    /** The path inside the archive, '/'-separated. */
    public String getFileName() {
        return fileName;
    }

    /** The unicode form of the name; the same text as getFileName here. */
    public String getFileNameW() {
        return fileName;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getFullUnpackSize() {
        return unpackSize;
    }

    public long getFullPackSize() {
        return packSize;
    }

    /** Last modification time, or null when the archive does not store it. */
    public Date getMTime() {
        return mTime;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
