package cn.talbetor.common;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tellevo.file.vFISHv;

import app.copy.FileUtil2;
import app.ui2.StorageAccessDialogFragment;

/**
 * Write access to storage volumes that the app reaches only through a granted document tree.
 */
public final class StorageAccessUtil {

    private StorageAccessUtil() {
    }

    /**
     * Called after a create failed at path: when path lies on shared storage or an SD card and the stored
     * tree grant (FileUtil.hasSafPermission) does not cover it, asks for the grant with the storage-access
     * dialog, as FolderFragment.checkSafAccess does.
     */
    public static void handleCreateFailure(Activity activity, String path) {
        if (!(activity instanceof FragmentActivity) || path == null) return;
        boolean onStorage = FileUtil2.isUnderExternalStorage(path) || vFISHv.getInstance().inExternalSD(path);
        if (!onStorage || FileUtil.hasSafPermission(activity, path)) return;
        StorageAccessDialogFragment.newInstance(path)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "StorageAccess");
    }
}
