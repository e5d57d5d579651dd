package app.mediastore;

import android.os.Build;
import android.provider.MediaStore;

public abstract class MediaQuery<T> extends CursorQuery {

    public MediaQuery() {
        super(0);
    }

    /**
     * Receives the result built from the loaded cursor.
     * @param result The result of the loading.
     */
    public abstract void onResult(T result);

    // Sort order
    @Override
    public String getName() {
        // DATE_TAKEN is only added from Q on, as a tie-breaker for rows with equal modification
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.MediaColumns.DATE_MODIFIED + " DESC " + ", " + MediaStore.MediaColumns.DATE_TAKEN + " DESC";
        } else {
            return MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        }
    }

    // Arguments for the selection below
    @Override
    public String[] getMimeTypes() {
        return new String[]{"0"};
    }

    // Selection: skips empty files
    @Override
    public String getMimeType() {
        // The single placeholder is bound from getMimeTypes, so change both together.
        return MediaStore.Images.ImageColumns.SIZE + " > ?";
    }

    /**
     * Trash and favorite columns are requested and read only when this holds.
     */
    public boolean isTrashSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public MediaQuery(int i) {
        super(0);
    }
}
