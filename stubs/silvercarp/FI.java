// Stand-in for the Silvercarp native library's file record (FI): name, directory flag, size in bytes,
// modification time in milliseconds and absolute path. Silvercarp.list hands these out as JSON (Gson field
// names), Silvercarp.godirwalk as one record whose size is the total of a tree.
package silvercarp;

public final class FI {
    private String name;
    private boolean isDir;
    private long size;
    private long modTime;
    private String absPath;

    public FI(String name, boolean isDir, long size, long modTime, String absPath) {
        this.name = name;
        this.isDir = isDir;
        this.size = size;
        this.modTime = modTime;
        this.absPath = absPath;
    }

    public String getName() {
        return name;
    }

    public boolean getIsDir() {
        return isDir;
    }

    public long getSize() {
        return size;
    }

    public long getModTime() {
        return modTime;
    }

    public String getAbsPath() {
        return absPath;
    }

    @Override
    public String toString() {
        return absPath;
    }
}
