package fileutil;

/**
 * Receives each entry the native folder walk (odyssey) reports: the walk id, the path (and its
 * short form), size, birth/modify/change/delete times, inode, mode, owner, link count, device,
 * folder flag, the stat times, symlink flag and the ids of the last folder and post. The returned
 * value goes back to the native side.
 */
public interface FlagSourceC {
    int onEvent(long id, byte[] path, byte[] pathS, long size, long btime, long mtime, long ctime, long dtime,
                int inode, int mode, long uid, long gid, long nlink, long device,
                int isDir, long statChangeTime, long statMTime, long statATime,
                int haveSymlink, long lastDirId, long lastPostId);
}
