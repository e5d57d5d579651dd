package com.tellevo.file.file;

import java.io.File;
import java.util.List;

import cn.talbetor.greendao.FileItem;

/**
 * An archive file handled by an external tool (see ZipUtils, which drives p7zip): its path and
 * size snapshot, password and charset, and the state shared by its list, test, extract and
 * compress commands.
 */
public abstract class Archive {

    /** Receives one call per compressed entry: its name, the count so far and the total. */
    public interface CompressListener {
        void onCompressProgress(String name, int current, int total);
    }

    /** Receives extract progress from 0 to 1 with the entry being extracted. */
    public interface ExtractListener {
        void onProgress(float progress, String name);
    }

    public interface ProgressCallback extends ExtractListener {
    }

    public interface ProgressListener extends ExtractListener {
    }

    public interface Callback {
        void logCompress(String name, int current, int total);
    }

    public String mPath;
    public File mFile;
    public long mLastModified;
    public long mSize;

    public String type;
    public String password;
    public String charset;
    /** The -mx level; 5 is ZipUtils.COMPRESSION_LEVEL_NORMAL. */
    public int compressionLevel = 5;
    public boolean enablesHeaderEncryption;

    public boolean hasPassword;
    public boolean canNotOpen;
    public boolean wrongPwdPosted;
    public volatile boolean cancelExtract;
    public volatile boolean cancelList;
    public volatile boolean mFinished;

    public CompressListener compressListener;
    public ExtractListener extractListener;
    public int listenerInterval;
    public long lastNotiTime;

    /** Whether mPath names a readable file; sets mFile. */
    public boolean isValidFile() {
        if (mPath == null) {
            return false;
        }
        mFile = new File(mPath);
        return mFile.isFile() && mFile.canRead();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    public void setCompressionLevel(int compressionLevel) {
        this.compressionLevel = compressionLevel;
    }

    /** Set after a test or list found the archive encrypted and the password missing or wrong. */
    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isCanNotOpen() {
        return canNotOpen;
    }

    public void setCanNotOpen(boolean canNotOpen) {
        this.canNotOpen = canNotOpen;
    }

    public boolean isWrongPwdPosted() {
        return wrongPwdPosted;
    }

    public boolean isCancelExtract() {
        return cancelExtract;
    }

    public abstract int test();

    public abstract int compress(CompressListener compressListener, int listenerInterval);

    public abstract int extract(ExtractListener listener, int interval);

    public abstract int extractOneFile(ExtractListener listener, String path, String dest);

    public abstract void cancelExtract();

    public abstract void cancelList();

    public abstract int list();

    public abstract List<FileItem> list(String path) throws Exception;

    public abstract List<FileItem> listByInnerPath(String innerPath, String charset);

    public abstract List<FileItem> fastList(String innerPath);

    public abstract void finish();

    public abstract void free();
}
