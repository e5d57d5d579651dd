package callback;

/**
 * Told when FileUtil.showRenameDialog has renamed the file.
 */
public interface RenameCallback {
    void onRenamed();
}
