package root;

import app.copy.FileUtil2;
import shell.FileOpException;

/**
 * Copy, move and delete through the root shell (su), for paths the app cannot reach itself.
 */
public final class FileOps {
    private FileOps() {
    }

    private static String quote(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /** Copies from into the folder to; recursive copies whole folders. */
    public static void copyAsRoot(String from, String to, boolean recursive) throws FileOpException {
        String command = (recursive ? "cp -r " : "cp ") + quote(from) + " " + quote(to);
        if (!FileUtil2.runRootCommand(command)) {
            throw new FileOpException("copy failed: " + from + " -> " + to);
        }
    }

    public static boolean deleteAsRoot(String path) {
        return FileUtil2.runRootCommand("rm -rf " + quote(path));
    }

    /** Creates the empty file path. */
    public static void createFile(String path) throws FileOpException {
        if (!FileUtil2.runRootCommand("touch " + quote(path))) {
            throw new FileOpException("create failed: " + path);
        }
    }

    /** Creates the folder name inside parent. */
    public static void createDirectory(String parent, String name) throws FileOpException {
        String path = parent.endsWith("/") ? parent + name : parent + "/" + name;
        if (!FileUtil2.runRootCommand("mkdir -p " + quote(path))) {
            throw new FileOpException("mkdir failed: " + path);
        }
    }

    public static void move(String from, String to) throws FileOpException {
        if (!FileUtil2.runRootCommand("mv " + quote(from) + " " + quote(to))) {
            throw new FileOpException("move failed: " + from + " -> " + to);
        }
    }
}
