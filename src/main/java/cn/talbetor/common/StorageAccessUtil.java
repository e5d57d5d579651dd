package cn.talbetor.common;

import android.app.Activity;
import android.content.Intent;

import com.tellevo.file.vFISHv;

import app.copy.FileUtil2;

/**
 * Write access to storage volumes that the app reaches only through a granted document tree.
 */
public final class StorageAccessUtil {
    /** The code the tree picker answers under; the granted tree is saved as "URI" (see FileUtil.hasSafPermission). */
    public static final int REQUEST_CODE_TREE = 101;

    private StorageAccessUtil() {
    }

    /**
     * Called after a create failed at path: when path lies on shared storage or an SD card whose tree
     * grant is missing, opens the tree picker so the user can grant it.
     */
    public static void handleCreateFailure(Activity activity, String path) {
        if (activity == null || path == null) return;
        boolean onStorage = FileUtil2.isUnderExternalStorage(path) || vFISHv.getInstance().inExternalSD(path);
        if (!onStorage || FileUtil.hasSafPermission(activity, path)) return;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_TREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
