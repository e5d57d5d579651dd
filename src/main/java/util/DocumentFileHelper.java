package util;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import app.copy.CoreApplication;
import app.copy.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Reaches files on volumes the app may not write directly (external SD cards) through the
 * document tree the user granted for the volume (a persisted tree URI permission).
 */
public final class DocumentFileHelper {
    private DocumentFileHelper() {
    }

    /** Root of the storage volume holding the file, or null. */
    private static String volumeRoot(Context context, File file) {
        String path = file.getAbsolutePath();
        String best = null;
        for (String root : FileUtil2.getStorageRootPaths(context)) {
            if ((path.equals(root) || path.startsWith(root + "/")) && (best == null || root.length() > best.length())) {
                best = root;
            }
        }
        return best;
    }

    /** The granted writable tree of the file's volume, or null. */
    private static Uri treeUri(Context context, File file) {
        if (context == null || file == null) return null;
        String root = volumeRoot(context, file);
        if (root == null) return null;
        String volumeId = new File(root).getName();
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : permissions) {
            if (!permission.isWritePermission()) continue;
            Uri uri = permission.getUri();
            String treeId = DocumentsContract.getTreeDocumentId(uri);
            if (treeId != null && (treeId.equals(volumeId + ":") || treeId.equals(volumeId))) {
                return uri;
            }
        }
        return null;
    }

    public static boolean hasDocumentTreeAccess(File file) {
        return treeUri(CoreApplication.getApplication(), file) != null;
    }

    public static boolean canCreateDocument(File file, Context context) {
        return treeUri(context, file) != null;
    }

    /**
     * The document for the file, walking down from the volume's tree; with create, missing
     * directories on the way (and the last one) are made. Null when there is no grant or a part
     * is missing.
     */
    public static DocumentFile getDocumentFile(File file, boolean create, Context context) {
        Uri tree = treeUri(context, file);
        if (tree == null) return null;
        DocumentFile doc = DocumentFile.fromTreeUri(context, tree);
        String root = volumeRoot(context, file);
        String rel = file.getAbsolutePath().substring(root.length());
        for (String part : rel.split("/")) {
            if (doc == null) return null;
            if (part.isEmpty()) continue;
            DocumentFile next = doc.findFile(part);
            if (next == null && create) {
                next = doc.createDirectory(part);
            }
            doc = next;
        }
        return doc;
    }

    public static boolean createDocumentFile(File file, Context context) throws IOException {
        DocumentFile parent = getDocumentFile(file.getParentFile(), true, context);
        if (parent == null) return false;
        if (parent.findFile(file.getName()) != null) return true;
        return parent.createFile("application/octet-stream", file.getName()) != null;
    }

    public static boolean createDocumentDir(File file, Context context) {
        return getDocumentFile(file, true, context) != null;
    }

    public static boolean deleteDocumentFile(File file, Context context) {
        DocumentFile doc = getDocumentFile(file, false, context);
        return doc != null && doc.delete();
    }

    /** Deletes the children of a document directory, keeping the directory. */
    public static boolean clearDocumentFile(File dir, Context context) {
        DocumentFile doc = getDocumentFile(dir, false, context);
        if (doc == null) return false;
        boolean all = true;
        for (DocumentFile child : doc.listFiles()) {
            all &= child.delete();
        }
        return all;
    }
}
