package vfs;

import java.io.File;
import java.io.IOException;

/**
 * A file addressed by path whose parent and canonical form stay of this type, so a path can be
 * resolved step by step as FileUtil2.getCanonicalPathRemote does.
 */
public class NetworkFile extends File {
    public NetworkFile(String pathname) {
        super(pathname);
    }

    public NetworkFile(String parent, String child) {
        super(parent, child);
    }

    @Override
    public NetworkFile getParentFile() {
        String parent = getParent();
        return parent == null ? null : new NetworkFile(parent);
    }

    @Override
    public NetworkFile getCanonicalFile() throws IOException {
        return new NetworkFile(getCanonicalPath());
    }
}
