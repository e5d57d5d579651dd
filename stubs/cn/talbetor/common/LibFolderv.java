// Replacement for the folderv native library (cn.talbetor.common.Folderv's natives), which the tree does not hold and
// no registry serves. Only its folder listing, Folderv.list, is here: the folder read with java.io and each entry handed
// to Folderv.postFile, as the native side hands them.
package cn.talbetor.common;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class LibFolderv {

    private LibFolderv() {
    }

    /**
     * Lists the folder at path (UTF-8 bytes), hidden entries included: each entry goes to folderv.postFile with its
     * name, its full path and whether it is a folder. showHidden is not read: the callers pass their returnAbsPath
     * there and take the listing as the whole folder. Returns the number of entries, -1 when the folder cannot be read.
     */
    public static int list(Folderv folderv, byte[] path, boolean showHidden) {
        File dir = new File(new String(path, StandardCharsets.UTF_8));
        File[] entries = dir.listFiles();
        if (entries == null) {
            return -1;
        }
        for (File entry : entries) {
            folderv.postFile(entry.getName().getBytes(StandardCharsets.UTF_8),
                    entry.getPath().getBytes(StandardCharsets.UTF_8), entry.isDirectory());
        }
        return entries.length;
    }
}
